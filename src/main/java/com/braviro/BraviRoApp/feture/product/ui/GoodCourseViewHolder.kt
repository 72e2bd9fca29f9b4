/*
 * Holds the views of one course row, all resolved once while the row is being created. The
 * adapter's binding code then writes course, schedule, campus, teacher, price, status and rating
 * data straight into these cached fields. Every lateinit field is assigned in the init block
 * during construction, so each one is already set by the time any bind reads it.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.widgets.RatingBarView

class GoodCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var tv_courseName: TextView
    lateinit var tv_classNo: TextView
    lateinit var tv_startTime: TextView
    lateinit var tv_tag: TextView
    lateinit var tv_tag2: TextView
    lateinit var tv_campusName: TextView
    lateinit var tv_teacherName: TextView
    lateinit var tv_data: TextView//日期
    lateinit var tv_price: TextView//价格
    lateinit var riv_teacherImg: ImageView//老师头像人
    lateinit var tv_course_status: TextView//状态
    lateinit var rb_teacher_rating: RatingBarView//老师评分星星
    lateinit var tv_teacher_score: TextView  //老师评分
    /**
     * Each lookup's view type is inferred from the field it is assigned to. A layout that lacks
     * one of these ids, or uses a different kind of view for it, therefore fails here at
     * construction instead of later at bind time.
     */
    init {
        tv_courseName = itemView.findViewById(R.id.tv_courseName)
        tv_classNo = itemView.findViewById(R.id.tv_classNo)
        tv_startTime = itemView.findViewById(R.id.tv_startTime)
        tv_tag = itemView.findViewById(R.id.tv_tag)
        tv_tag2 = itemView.findViewById(R.id.tv_tag2)
        tv_campusName = itemView.findViewById(R.id.tv_campusName)
        tv_teacherName = itemView.findViewById(R.id.tv_teacherName)
        tv_data = itemView.findViewById(R.id.tv_data)//日
        tv_price = itemView.findViewById(R.id.tv_price)//价格
        riv_teacherImg = itemView.findViewById(R.id.riv_teacherImg)//老师头像
        tv_course_status = itemView.findViewById(R.id.tv_course_status)
        rb_teacher_rating = itemView.findViewById(R.id.rb_teacher_rating)
        tv_teacher_score = itemView.findViewById(R.id.tv_teacher_score)


    }

}
