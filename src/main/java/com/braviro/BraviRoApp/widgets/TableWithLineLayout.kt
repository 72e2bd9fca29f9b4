/*
 * Builds a lesson table out of plain views. bindDataList clears the layout and then adds one
 * header row and one row per entry. addRow puts a one-pixel divider view after each row, so the
 * children alternate between row and divider. The cells in a row split its width equally because
 * each has zero width and weight 1.
 */
package com.braviro.BraviRoApp.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.braviro.BraviRoApp.bean.RespCourseDetails

/**
 * 带分割线的课表：表头加每节课一行(课次、日期、时间、状态)
 */
class TableWithLineLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /**
     * Calling this again replaces everything, because all views are removed first. An empty list
     * leaves only the header and its divider. Null fields show as blank text, so a start time of
     * 10:00 with a null end time gives "10:00-".
     */
    fun bindDataList(list: MutableList<RespCourseDetails.RespCourseTable>) {
        removeAllViews()
        addRow(true, "课次", "日期", "时间", "状态")
        list.forEach {
            addRow(false, "第${it.curr_num ?: ""}讲", it.curr_class_date ?: "",
                    "${it.curr_start_time ?: ""}-${it.curr_end_time ?: ""}", it.getStatusText())
        }
    }

    private fun addRow(header: Boolean, vararg cells: String) {
        // Ten dp of vertical cell padding, converted with the screen density; at density 3 this is
        // 30 px.
        val pad = (10 * resources.displayMetrics.density).toInt()
        val row = LinearLayout(context)
        row.setBackgroundColor(if (header) Color.parseColor("#f3f3f3") else Color.WHITE)
        cells.forEach {
            row.addView(TextView(context).apply {
                text = it
                gravity = Gravity.CENTER
                setPadding(0, pad, 0, pad)
                setTextColor(Color.parseColor(if (header) "#333333" else "#666666"))
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(row)
        addView(View(context).apply { setBackgroundColor(Color.parseColor("#dcdcdc")) }, LayoutParams(LayoutParams.MATCH_PARENT, 1))
    }
}
