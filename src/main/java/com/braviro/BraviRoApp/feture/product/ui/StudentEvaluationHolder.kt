package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 教师评论
 */
class StudentEvaluationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
