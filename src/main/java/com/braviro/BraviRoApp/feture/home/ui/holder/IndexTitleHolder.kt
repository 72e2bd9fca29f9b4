/*
 * Shows a section title in the home list. The constructor finds the TextView once. Each bindData
 * writes the given title into it, so a recycled holder always shows the current item's text.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.IndexTitleData

class IndexTitleHolder : RecyclerView.ViewHolder {
    private val titleTextView: TextView;

    constructor(itemView: View) : super(itemView) {
        titleTextView = itemView.findViewById(R.id.titleTextView);
    }

    fun bindData(data: IndexTitleData) {
        titleTextView.text = data.title;
    }

}
