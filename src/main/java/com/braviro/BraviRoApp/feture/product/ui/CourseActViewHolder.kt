/*
 * Holds the describe text view of one RecyclerView row, so the adapter can bind it without
 * searching the row again.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.braviro.BraviRoApp.R

class CourseActViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    lateinit var describeTextView: TextView

    /**
     * Runs once per holder, so each later bind reuses this single lookup.
     */
    init {
        describeTextView = itemView.findViewById(R.id.describeTextView)
    }
}
