/*
 * Shows grade entries from the list passed in at construction as selectable text rows, using the
 * same item layout as the season list. Each bind copies an entry's checked flag into the row's
 * selected state and its grade name into the text. A tap hands the row position and grade id to
 * the listener set through setOnItemClickListtener or the public clickLister field.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ContinueClassEntranceBean

/*
 * 年级选择对应Adapter
 *
 * */
class ContinueClassEntranceGradeAdapter(mActivity: Activity, gradeList: MutableList<ContinueClassEntranceBean.GradeClass.GridChild>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private var mActivity: Activity = mActivity
    private var mGradeList: MutableList<ContinueClassEntranceBean.GradeClass.GridChild>? = null

    var clickLister: OnClickLister? = null
    var stringSchool: String? = null
    var mIndex = 0

    init {
        // The caller's list is kept by reference, so flags changed there apply on the next bind.
        this.mGradeList = gradeList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = View.inflate(mActivity, R.layout.item_continue_class_entrance, null)
        return ContinueClassViewHolder(view)

    }

    override fun getItemCount(): Int {
        return mGradeList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ContinueClassViewHolder
        val child = mGradeList?.get(position)
        // A null checked flag shows the row unselected instead of throwing.
        itemHolder?.tvGradeName?.isSelected = child?.checked ?: false
        itemHolder?.tvGradeName?.text = child?.grade_name ?: ""
        itemHolder?.tvGradeName?.setOnClickListener {
            // Position and grade id are captured at bind time; a grade without an id is reported
            // with an empty string.
            clickLister?.onClickLister(position, child?.grade_id ?: "")
        }
    }

    class ContinueClassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvGradeName = itemView.findViewById<TextView>(R.id.tvItem)
    }

    fun setOnItemClickListtener(clickLister: OnClickLister){
        this.clickLister = clickLister
    }

    interface OnClickLister{
        fun onClickLister(postion: Int, id: String)
    }
}
