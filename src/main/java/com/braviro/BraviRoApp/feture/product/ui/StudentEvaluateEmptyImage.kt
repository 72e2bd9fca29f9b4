package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 学员评价
 */
class StudentEvaluateEmptyImage(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
