/*
 * Shows headlines as a vertical list nested inside one row of the home list. Each bindData
 * installs a new LinearLayoutManager and a HeadlinesAdapter built from the headline list inside
 * HeadLineData.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.HeadLineData
import com.braviro.BraviRoApp.ui.adapter.HeadlinesAdapter

class IndexHeadListHolder : RecyclerView.ViewHolder {

    private val recyclerView: RecyclerView;

    constructor(itemView: View) : super(itemView) {
        recyclerView = itemView.findViewById(R.id.recyclerView);
    }

    fun bindData(context: Context, data: HeadLineData) {
        // LinearLayoutManager defaults to vertical orientation.
        recyclerView.layoutManager = LinearLayoutManager(context);

        // data.headline.list must be non-null, or !! throws.
        val adapter = HeadlinesAdapter(data.headline.list!!, R.layout.item_headlines, context);
        recyclerView.adapter = adapter;
    }

}
