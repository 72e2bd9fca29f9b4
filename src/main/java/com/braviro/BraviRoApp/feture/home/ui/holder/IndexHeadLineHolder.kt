/*
 * Feeds headline titles into an auto-scrolling text view. bindData collects every title from a
 * RespHeadline into a list of strings. It hands that list to the view and then starts its
 * scrolling.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespHeadline
import com.braviro.BraviRoApp.widgets.AutoScrollTextView

class IndexHeadLineHolder : RecyclerView.ViewHolder {

    private val vTextView: AutoScrollTextView;

    constructor(itemView: View) : super(itemView) {
        vTextView = itemView.findViewById(R.id.vTextView);
    }

    fun bindData(context: Context, data: RespHeadline) {
        val titleList = ArrayList<String>();
        // Both data.list and each child's app_news_title must be non-null, or !! throws. Titles
        // keep their list order.
        data.list!!.forEach { child ->
            titleList.add(child.app_news_title!!)
        }

        // measuredHeight is 0 if the view has not been measured yet.
        Log.e("adfadfafafdasa", vTextView.measuredHeight.toString())
        Log.e("titleList", titleList.size.toString())

        // The list is set before scrolling starts, so the scroller has text to cycle through.
        vTextView.setTextList(titleList);
        vTextView.startAutoScroll()
    }
}
