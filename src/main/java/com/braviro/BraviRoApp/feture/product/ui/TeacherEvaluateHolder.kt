/*
 * Row holder for a section title in the evaluation list. It caches a single title text view, which
 * is looked up once when the row is created.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R

/**
 * 学员评价Title
 */
class TeacherEvaluateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var tvTitle: TextView

    init {
        tvTitle = itemView.findViewById(R.id.tvTitle)
    }

}
