/*
 * Holds a timer row's countdown text view, looked up once by id, so its text can be updated
 * without searching the row again.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R

class OrderListTimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{

    var countDownTimeTextView:TextView
    init {
        countDownTimeTextView = itemView.findViewById(R.id.tv_countdown)
    }
}
