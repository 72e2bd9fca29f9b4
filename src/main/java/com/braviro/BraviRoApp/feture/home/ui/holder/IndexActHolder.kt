/*
 * Shows the home screen's activity strip as a horizontal list inside one row of the outer list.
 * The constructor finds the inner RecyclerView once. Each bindData gives it a fresh layout manager
 * and ActivityAdapter built from the RespActivity list.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespActivity
import com.braviro.BraviRoApp.ui.adapter.ActivityAdapter

class IndexActHolder : RecyclerView.ViewHolder {
    private val recyclerView: RecyclerView;

    constructor(itemView: View) : super(itemView) {
        recyclerView = itemView.findViewById(R.id.recyclerView);
    }

    fun bindData(context: Context, data: RespActivity) {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // data.list must be non-null, because !! throws otherwise. context must be an Activity, or
        // the cast throws ClassCastException.
        val activityAdaper = ActivityAdapter(data.list!!, R.layout.item_home_popular_courses, context as Activity, 0);
        recyclerView.adapter = activityAdaper;
    }
}
