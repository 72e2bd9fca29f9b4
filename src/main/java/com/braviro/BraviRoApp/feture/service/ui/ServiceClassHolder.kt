/*
 * Caches the child views of one course row so that a RecyclerView adapter can fill them on each
 * bind without searching the view tree again. Every field is lateinit and is meant to be assigned
 * once from the row's inflated layout, which must contain each id looked up in init.
 */
package com.braviro.BraviRoApp.feture.service.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.braviro.BraviRoApp.R

/**
 * Extends RecyclerView.ViewHolder, so the itemView passed in is the row this holder stays tied to
 * while it is recycled.
 */
class ServiceClassHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var posTextView: TextView
    lateinit var ll_course: LinearLayout
    lateinit var timeTextView: TextView
    lateinit var classDescribeTextView: TextView
    lateinit var typeTextView: TextView
    lateinit var classNameTextView: TextView
    lateinit var teacherNameTextView: TextView
    lateinit var teacherIconView: ImageView
    lateinit var tvSchoolAddress: TextView
    lateinit var tvSchoolAddress_phonenumber :TextView
    lateinit var tvFirstLast :TextView
    lateinit var tvLable :TextView
    lateinit var ivGif :ImageView
    lateinit var rlLable :RelativeLayout


    /**
     * Runs once per holder, when the adapter creates it. Recycled holders keep these references,
     * so rebinding never repeats the lookups.
     */
    init {

        ll_course = itemView.findViewById(R.id.ll_course)
        timeTextView = itemView.findViewById(R.id.timeTextView)
        classDescribeTextView = itemView.findViewById(R.id.classDescribeTextView)
        typeTextView = itemView.findViewById(R.id.typeTextView)
        classNameTextView = itemView.findViewById(R.id.classNameTextView)
        teacherNameTextView = itemView.findViewById(R.id.teacherNameTextView)
        teacherIconView = itemView.findViewById(R.id.teacherIconView)
        tvSchoolAddress_phonenumber = itemView.findViewById(R.id.tvSchoolAddress_phonenumber)
        tvFirstLast = itemView.findViewById(R.id.tvFirstLast)
        tvLable = itemView.findViewById(R.id.tvLable)
        ivGif = itemView.findViewById(R.id.ivGif)
        rlLable = itemView.findViewById(R.id.rlLable)
    }
}
