/*
 * Holds the parent classroom row. The constructor finds its inner RecyclerView, and bindData takes
 * a RespParentClassroom without changing the view.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespParentClassroom

class IndexParentHolder : RecyclerView.ViewHolder {

    private val recyclerView: RecyclerView;

    constructor(itemView: View) : super(itemView) {
        recyclerView = itemView.findViewById(R.id.recyclerView);
    }

    fun bindData(context: Context, data: RespParentClassroom) {

    }

}
