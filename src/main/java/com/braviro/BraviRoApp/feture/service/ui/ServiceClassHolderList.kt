/*
 * Holds the views of one row in the list form of the course display, found once at creation so the
 * adapter only has to set content when binding. Besides the course text fields, it also looks up a
 * position text, an ivImage image and the school address text.
 */
package com.braviro.BraviRoApp.feture.service.ui

import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.braviro.BraviRoApp.R

class ServiceClassHolderList(itemView: View) : RecyclerView.ViewHolder(itemView){
    lateinit var timeTextView: TextView
    lateinit var classDescribeTextView: TextView
    lateinit var typeTextView: TextView
    lateinit var classNameTextView: TextView
    lateinit var teacherNameTextView: TextView
    lateinit var posTextView: TextView
    lateinit var ivImage: ImageView
    lateinit var tvSchoolAddress: TextView



    init {
        timeTextView = itemView.findViewById(R.id.timeTextView)
        classDescribeTextView= itemView.findViewById(R.id.classDescribeTextView)
        typeTextView = itemView.findViewById(R.id.typeTextView)
        classNameTextView = itemView.findViewById(R.id.classNameTextView)
        teacherNameTextView = itemView.findViewById(R.id.teacherNameTextView)
        posTextView = itemView.findViewById(R.id.posTextView)
        ivImage = itemView.findViewById(R.id.ivImage)
        tvSchoolAddress = itemView.findViewById(R.id.tvSchoolAddress)
        // Sets left alignment in code once, at creation, so the row keeps it through recycling
        // unless a bind changes it. Gravity.LEFT does not flip in right-to-left layouts the way
        // START would.
        tvSchoolAddress.gravity=Gravity.LEFT
    }
}
