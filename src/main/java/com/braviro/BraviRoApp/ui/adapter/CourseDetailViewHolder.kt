/*
 * Holds a detail row's title and description text views, found once when the holder is created, so
 * binding sets them directly.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R

/**
 * 课程详情
 */
class CourseDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var titleTextView: TextView = itemView.findViewById(R.id.nameTextView)
    var describeTextView: TextView = itemView.findViewById(R.id.descTextView)
}
