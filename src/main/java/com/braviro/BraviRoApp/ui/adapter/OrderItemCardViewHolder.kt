/*
 * Caches seven text views of an order card row, found by id when the holder is created, so an
 * adapter can fill each row's fields without repeated layout searches.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R

class OrderItemCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{
    var tv_tag  :TextView
    var tv_gradeName :TextView
    var tv_date:TextView
    var tv_dayTime:TextView
    var tv_address:TextView
    var tv_name:TextView
    var tv_phoneNumber:TextView

    /**
     * The fields have non-null types and are all assigned here, so the inflated row layout must
     * contain every one of these ids.
     */
    init {
        tv_tag = itemView.findViewById(R.id.tv_tag)
        tv_gradeName = itemView.findViewById(R.id.tv_gradeName)
        tv_date = itemView.findViewById(R.id.tv_date)
        tv_dayTime = itemView.findViewById(R.id.tv_dayTime)
        tv_address = itemView.findViewById(R.id.tv_address)
        tv_name = itemView.findViewById(R.id.tv_name)
        tv_phoneNumber = itemView.findViewById(R.id.tv_phoneNumber)


    }
}
