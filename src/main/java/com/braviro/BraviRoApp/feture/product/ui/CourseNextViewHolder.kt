/*
 * Holds two text views and a button of one RecyclerView row, so the adapter can bind them
 * directly.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.braviro.BraviRoApp.R

class CourseNextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    //赛季
    lateinit var seasonTextView: TextView
    //继续购买
    lateinit var continueBuyBtn: Button
    //赛季详情课程
    lateinit var courseNameTextView: TextView

    /**
     * Runs once per holder, and every id must exist in the row layout that was passed in.
     */
    init {
        seasonTextView = itemView.findViewById(R.id.seasonTextView)
        continueBuyBtn = itemView.findViewById(R.id.continueBuyBtn)
        courseNameTextView = itemView.findViewById(R.id.courseNameTextView)
    }
}
