/*
 * Holds one text view of a RecyclerView row. The lookup runs once when the holder is built, not on
 * every bind.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.braviro.BraviRoApp.R

class CourseBottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    lateinit var courseBottomTextView: TextView

    init {
        courseBottomTextView = itemView.findViewById(R.id.courseBottomTextView)
    }
}
