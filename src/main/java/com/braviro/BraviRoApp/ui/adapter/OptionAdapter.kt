/*
 * Displays answer options as a single-choice list whose selection is written into the shared
 * RespAnswer. Each bind renders the option's HTML content into tv_option and its letter into
 * optionTextView. The letter view's selected state and text colour follow the item's isSelect
 * flag. A tap clears isSelect on every item, marks the tapped one, stores its optionASIINo as
 * answerStr and rebinds all rows so the highlight moves.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.QuestionOptionItem
import com.braviro.BraviRoApp.bean.RespAnswer
import com.braviro.BraviRoApp.utils.HttpImageGetter

class OptionAdapter(
        list: List<QuestionOptionItem>,
        context: Context,
        data: RespAnswer
) : RecyclerView.Adapter<OptionViewHolder>() {
    private var mList: List<QuestionOptionItem>
    private var mInflater: LayoutInflater
    /**
     * Both colours are resolved once here instead of on every bind: color_ffffff for the selected
     * option, color_333333 otherwise.
     */
    private var mAnswerSelectColor: Int
    private var mAnswerNormalColor: Int
    private var mDataAnsser: RespAnswer

    init {
        this.mList = list
        this.mInflater = LayoutInflater.from(context)
        this.mAnswerSelectColor = context.getResources().getColor(R.color.color_ffffff)
        this.mAnswerNormalColor = context.getResources().getColor(R.color.color_333333)
        this.mDataAnsser = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val itemView = mInflater.inflate(R.layout.item_option, parent, false)
        return OptionViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val model = mList[position]
        // The image getter stored as the tag is created once per holder and reused on later
        // binds; the HTML is set on every bind.
        var imageGetter = holder.tv_option.getTag() as? HttpImageGetter
        if (imageGetter == null) {
            imageGetter = HttpImageGetter(holder.tv_option as TextView?)
            imageGetter.enableCompressImage(true, 100)
            holder.tv_option.setTag(imageGetter)
        }
        holder.tv_option.setHtml(model?.content.toString(), imageGetter)
        Log.e("kkkkkkk", "aaaa " + model?.content)

        holder.optionTextView.setText(model.optionASIINo)
        holder.optionTextView.setSelected(model.isSelect)
        // Colour is set in both branches because a recycled holder may still carry the other
        // state's colour.
        if (model.isSelect) {
            holder.optionTextView.setTextColor(mAnswerSelectColor)
        } else {
            holder.optionTextView.setTextColor(mAnswerNormalColor)
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mList != null) {
                    for (item in mList) item.isSelect = false
                }
                model.isSelect = true
                // answerStr is written on the RespAnswer passed in, so whoever holds that object
                // sees the choice without a callback.
                mDataAnsser.answerStr = model.optionASIINo
                // A full refresh is needed because the previously selected row, wherever it is in
                // the list, must also be rebound to lose its highlight.
                notifyDataSetChanged()
            }
        })
    }
}
