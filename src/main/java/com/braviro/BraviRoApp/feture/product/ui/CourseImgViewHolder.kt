/*
 * Holds an image view and a text view of one RecyclerView row. Both are looked up once, when the
 * holder is built.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braviro.BraviRoApp.R

class CourseImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    lateinit var describeWebView: ImageView
    lateinit var tvEmptyCourse: TextView

    /**
     * Both ids must be in the inflated row layout, since every bind uses these cached references.
     */
    init {
        describeWebView = itemView.findViewById(R.id.describeWebView)
        tvEmptyCourse = itemView.findViewById(R.id.tvEmptyCourse)
    }

}
