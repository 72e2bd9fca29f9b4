/*
 * Holds the child views of one course row in a RecyclerView: many text views, a teacher image
 * view, a LinearLayout and the app's own rating bar widget. The init block finds all fifteen views
 * in itemView once, so a later bind only sets their contents and does no searching. Each property
 * is lateinit and is set in init, so reading any of them after construction never meets an
 * uninitialized property.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.widgets.RatingBarView

class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var tv_courseName: TextView
    lateinit var tv_classNo: TextView
    lateinit var tv_startTime: TextView
    lateinit var tv_tag: TextView
    lateinit var tv_tag2: TextView
    lateinit var tv_campusName: TextView
    lateinit var tv_teacherName: TextView
    lateinit var tv_data: TextView
    lateinit var tv_price: TextView
    lateinit var riv_teacherImg: ImageView
    lateinit var tv_course_status: TextView
    lateinit var residueTextView: TextView
    lateinit var areaLinearLayout: LinearLayout
    /**
     * Uses the app's RatingBarView from its widgets package, not the Android framework rating bar.
     */
    lateinit var rb_teacher_rating: RatingBarView
    lateinit var tv_teacher_score: TextView

    /**
     * Each lookup stands on its own, so their order does not matter. Each id must be in the layout
     * that was inflated into itemView.
     */
    init {
        tv_courseName = itemView.findViewById(R.id.tv_courseName)
        tv_classNo = itemView.findViewById(R.id.tv_classNo)
        tv_startTime = itemView.findViewById(R.id.tv_startTime)
        tv_tag = itemView.findViewById(R.id.tv_tag)
        tv_tag2 = itemView.findViewById(R.id.tv_tag2)
        tv_campusName = itemView.findViewById(R.id.tv_campusName)
        tv_teacherName = itemView.findViewById(R.id.tv_teacherName)
        tv_data = itemView.findViewById(R.id.tv_data)
        tv_price = itemView.findViewById(R.id.tv_price)
        riv_teacherImg = itemView.findViewById(R.id.riv_teacherImg)
        tv_course_status = itemView.findViewById(R.id.tv_course_status)
        residueTextView = itemView.findViewById(R.id.residueTextView)
        areaLinearLayout = itemView.findViewById(R.id.areaLinearLayout)
        rb_teacher_rating = itemView.findViewById(R.id.rb_teacher_rating)
        tv_teacher_score = itemView.findViewById(R.id.tv_teacher_score)
    }

}
