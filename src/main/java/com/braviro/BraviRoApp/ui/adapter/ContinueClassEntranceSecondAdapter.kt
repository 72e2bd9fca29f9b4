/*
 * Shows subject entries as selectable text rows built from the caller's list. Each bind copies the
 * entry's checked flag into the row's selected state and its subject name into the text. A tap on
 * the text hands the row position and subject id to the listener. The listener is private and can
 * only be set through setOnItemClickListener.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ContinueClassEntranceSecondBean

/**
 * 续班入口
 * 第二步科目 RecyclerView Adapter
 * */
class ContinueClassEntranceSecondAdapter(activity: Activity, list: MutableList<ContinueClassEntranceSecondBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mActivity = activity
    private var dataList: MutableList<ContinueClassEntranceSecondBean>? = null

    private var onItemClick: OnClickLister? = null

    init {
        // Stored by reference, so edits the caller makes to the list appear when rows are next
        // bound.
        this.dataList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(mActivity, R.layout.item_continue_class_entrance, null)
        return ContinueClassViewHolder(view)

    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ContinueClassViewHolder
        val bean = dataList?.get(position)

        // A missing checked flag leaves the row unselected.
        itemHolder?.tvSubjectName?.isSelected = bean?.checked ?: false

        // 科目名
        itemHolder?.tvSubjectName?.text = bean?.subject_name ?: ""

        // Reports the position and id captured at this bind, with an empty string for a missing
        // id; nothing happens until a listener is set.
        itemHolder?.tvSubjectName?.setOnClickListener { onItemClick?.onClickListener(position, bean?.subject_id ?: "") }
    }

    class ContinueClassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvSubjectName = itemView.findViewById<TextView>(R.id.tvItem)
    }

    fun setOnItemClickListener(onItemClick: OnClickLister) {
        this.onItemClick = onItemClick
    }

    interface OnClickLister {
        fun onClickListener(position: Int, id: String)
    }
}
