/*
 * Holds the describe text view of one RecyclerView row, found once when RecyclerView creates the
 * holder.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.braviro.BraviRoApp.R

class CourseCouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    lateinit var describeTextView: TextView

    init {
        describeTextView = itemView.findViewById(R.id.describeTextView)
    }
}
