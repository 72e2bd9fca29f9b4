/*
 * Holds the bottom row of the home list. It finds a title TextView when created, and its bindData
 * accepts a CommonBottomData without changing the view.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CommonBottomData

class IndexBottomHolder : RecyclerView.ViewHolder {
    private val titleTextView: TextView;

    constructor(itemView: View) : super(itemView) {
        titleTextView = itemView.findViewById(R.id.titleTextView);
    }

    fun bindData(data: CommonBottomData) {

    }

}
