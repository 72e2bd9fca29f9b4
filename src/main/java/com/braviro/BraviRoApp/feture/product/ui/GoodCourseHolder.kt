/*
 * Caches the title and description text views of one list row so that binding code can fill them
 * without looking them up again.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R

class GoodCourseHolder(itemView: View): RecyclerView.ViewHolder(itemView){

    lateinit var titleTextView: TextView
    lateinit var descTextView: TextView

    /**
     * Both lookups run once per holder, when the adapter creates a new row rather than each time
     * one is bound.
     */
    init {
        titleTextView=itemView.findViewById(R.id.titleTextView)
        descTextView=itemView.findViewById(R.id.descTextView)
    }

}
