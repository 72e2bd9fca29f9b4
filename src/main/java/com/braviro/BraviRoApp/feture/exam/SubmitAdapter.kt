/*
 * Shows one numbered cell per RespAnswer in a RecyclerView, and reports taps to the callback by
 * list position. Cells with a non-empty answerStr are selected and use mSelectColor for their
 * text. Others are unselected and use mNormalColor.
 */
package com.braviro.BraviRoApp.feture.exam

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespAnswer

class SubmitAdapter(context: Context, list: List<RespAnswer>, callBack: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mContext: Context = context
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The given list is kept by reference, not copied, so changes to it appear only after the
     * adapter is notified.
     */
    private val mList: List<RespAnswer> = list
    private var mCallBack : ((Int) -> Unit)? = callBack

    /**
     * Both colors are resolved once at construction, not on every bind.
     */
    private val mSelectColor = context.resources.getColor(R.color.color_ffffff)
    private val mNormalColor = context.resources.getColor(R.color.color_11a665)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         val view = mInflater.inflate(R.layout.item_submit_answer, parent, false)
         // The cast in onBindViewHolder relies on this being the only holder type ever created.
         return AnswerViewHolder(view)
    }

    override fun getItemCount() = mList.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An answerStr of null or "" counts as unanswered, while "B" counts as answered.
        val item = mList[position]
        // Answered questions are shown selected, unanswered ones in the normal color
         if (item.answerStr == null || item.answerStr!!.isEmpty() ){
             (holder as AnswerViewHolder).answerTextView.isSelected = false
             holder.answerTextView.setTextColor(mNormalColor)
        }else{
             (holder as AnswerViewHolder).answerTextView.isSelected = true
             holder.answerTextView.setTextColor(mSelectColor)
         }
        // The label is 1-based, so position 0 shows "1".
        holder.answerTextView.text = (position + 1).toString()

        // The listener is replaced on every bind, so a recycled holder reports its current
        // position.
        holder.itemView.setOnClickListener {

            // The callback gets the zero-based position, one less than the label shown.
            mCallBack?.invoke(position)

        }

    }


}
