/*
 * Holds the single title text view of a section header row, looked up once when the holder is
 * created.
 */
package com.braviro.BraviRoApp.feture.service.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R

class ServiceClassTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var titleTextView: TextView

    init {
        titleTextView = itemView.findViewById(R.id.titleTextView)
    }
}
