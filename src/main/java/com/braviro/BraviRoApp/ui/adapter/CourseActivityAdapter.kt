/*
 * Shows a list of CourseActivityData as rows of item_act_detail. Each row puts one item's title
 * and describe text into a CourseDetailViewHolder. The list is given at construction, and the row
 * count is its size.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.feture.coupon.CourseActivityData

class CourseActivityAdapter : RecyclerView.Adapter<CourseDetailViewHolder> {

    var mDataList: List<CourseActivityData>
    var mContext: Context
    var mInflater: LayoutInflater

    constructor(context: Context, list: List<CourseActivityData>) {
        mDataList = list
        mContext = context
        mInflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseDetailViewHolder {
        var view = mInflater.inflate(R.layout.item_act_detail, parent, false)
        return CourseDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Binds by position straight into the list, with no null checks, because the list type is
     * non-null.
     */
    override fun onBindViewHolder(holder: CourseDetailViewHolder, position: Int) {
        var data = mDataList[position]
        holder.describeTextView.setText(data.describe)
        holder.titleTextView.setText(data.title)
    }
}
