/*
 * Holds a payment row's price, cancel and pay text views, looked up by id when the holder is
 * built.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R

class OrderPayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{

    var tv_price :TextView
    var tv_cancelOrder :TextView
    var tv_pay:TextView
    init {
        // These lookups finish in the constructor, before an adapter can bind text or attach click
        // handlers to the views.
        tv_price = itemView.findViewById(R.id.tv_price)
        tv_cancelOrder = itemView.findViewById(R.id.tv_cancelOrder)
        tv_pay = itemView.findViewById(R.id.tv_pay)
    }
}
