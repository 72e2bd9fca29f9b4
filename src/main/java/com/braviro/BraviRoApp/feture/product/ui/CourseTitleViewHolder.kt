/*
 * Holds the title and description text views of one RecyclerView row.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.braviro.BraviRoApp.R

class CourseTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    lateinit var titleTextView: TextView

    //rightTextView顺延查看更多
    lateinit var descTextView: TextView

    /**
     * Runs once per holder, and the adapter reuses both references on every bind after that.
     */
    init {
        titleTextView = itemView.findViewById(R.id.titleTextView)
        descTextView = itemView.findViewById(R.id.descTextView)
    }
}
