/*
 * Row holder for the line showing how many evaluations there are. It caches the count text and a
 * linear layout from the row, so the adapter can set the count and reach that container without
 * repeating the lookups.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.braviro.BraviRoApp.R

/**
 * 条数
 */
class StudentEvaluateNumberHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var tv_evaluateNumber: TextView
    lateinit var ll_teacher_evaluate: LinearLayout

    init {
        tv_evaluateNumber = itemView.findViewById(R.id.tv_evaluateNumber)
        ll_teacher_evaluate = itemView.findViewById(R.id.ll_teacher_evaluate)
    }

}
