/*
 * Holds the cached views for one evaluation entry: who wrote it, which course it covers, its star
 * and numeric scores, the comment text and a flow layout for tags. All of them are resolved once
 * in the constructor, so binding code only assigns content to fields that are already set.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.RatingBarView
import com.braviro.BraviRoApp.widgets.tag.FlowTagLayout

/**
 * 老师评论列表
 */
class TeacherEvaluateListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    //学员头像
    lateinit var riv_student_icon: RoundedImageView
    //学员名称
    lateinit var tv_student_name: TextView
    //课程名称
    lateinit var tv_course_name: TextView
    //评分星星
    lateinit var rb_rating: RatingBarView
    //评分
    lateinit var tv_score: TextView
    //评论内容
    lateinit var tv_evaluation: TextView
    //标签
    lateinit var fl_tag: FlowTagLayout


    /**
     * Each lookup is typed by the field it fills, so the row layout must contain every one of
     * these ids with a matching view class. Otherwise construction throws, rather than the problem
     * appearing later during binding.
     */
    init {
        riv_student_icon = itemView.findViewById(R.id.riv_student_icon)
        tv_student_name = itemView.findViewById(R.id.tv_student_name)
        tv_course_name = itemView.findViewById(R.id.tv_course_name)
        rb_rating = itemView.findViewById(R.id.rb_rating)
        tv_score = itemView.findViewById(R.id.tv_score)
        tv_evaluation = itemView.findViewById(R.id.tv_evaluation)
        fl_tag = itemView.findViewById(R.id.fl_tag)
    }

}
