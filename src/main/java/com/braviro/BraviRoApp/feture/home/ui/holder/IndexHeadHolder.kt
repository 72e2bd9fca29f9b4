/*
 * Holds the search header row. Its click listener is installed once in the constructor, and
 * bindData takes a HomeHeadData without touching the view.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.HomeHeadData

class IndexHeadHolder : RecyclerView.ViewHolder {

    private val et_search: EditText;

    constructor(itemView: View) : super(itemView) {
        et_search = itemView.findViewById(R.id.et_search);

        // Set in the constructor, so it is installed once per holder rather than on every bind.
        et_search.setOnClickListener {
        }
    }

    fun bindData(homeHeadData: HomeHeadData) {

    }

}
