/*
 * Holds the date text view and the tip text view of a month header row, found once at creation so
 * the adapter can set them on each bind without new lookups.
 */
package com.braviro.BraviRoApp.feture.service.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R

class ServiceDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var dateTextView: TextView
    lateinit var tipTextView: TextView

    init {
        dateTextView = itemView.findViewById<TextView>(R.id.mDateTextView)
        tipTextView = itemView.findViewById<TextView>(R.id.mTipTextView)
    }
}
