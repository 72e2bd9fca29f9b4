/*
 * Fills a grid or list with plain centered TextViews, one per string, building them in code rather
 * than from a layout.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * 答题卡：每格显示一个题号
 */
class AnswerCardAdapter(private val list: MutableList<String>, private val context: Context) : BaseAdapter() {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused only if it is a TextView. New cells are 44 dp tall, for
        // example 132 px at density 3.
        val textView = convertView as? TextView ?: TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (44 * context.resources.displayMetrics.density).toInt())
        }
        textView.text = list[position]
        return textView
    }
}
