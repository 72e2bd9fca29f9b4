/*
 * Row holder that finds its nested RecyclerView once at construction, so later binding reuses that
 * reference instead of searching the view again.
 */
package com.braviro.BraviRoApp.feture.service.ui

import android.support.v7.widget.RecyclerView
import android.view.View

import com.braviro.BraviRoApp.R

class ServiceCalendarHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  lateinit var mRecyclerView: RecyclerView

  init {
    mRecyclerView = itemView.findViewById(R.id.mRecyclerView)
  }
}
