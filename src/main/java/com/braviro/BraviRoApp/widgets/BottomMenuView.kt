/*
 * Builds a row of four equal-width tabs in code and keeps exactly one of them highlighted. Each
 * tab is a FrameLayout whose first child is its label. A tab click runs select to recolour the
 * labels and set isSelected, then passes the tab view to the listener from setOnClick, so the
 * callback can tell tabs apart by view id. The last tab also holds a small red badge driven by
 * setMineUnReadMsg and clearMineUnReadMsg.
 */
package com.braviro.BraviRoApp.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.utils.DensityUtils

/**
 * 首页底部菜单：首页、服务、消息、我的四项（id 为 ll_home/ll_service/ll_message/ll_mine），
 * 点击时选中该项并把它交给 setOnClick 的监听；"我的"一项带未读角标。起始选中"服务"（MainActivity 先显示的第 0 页）。
 */
class BottomMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val items = ArrayList<FrameLayout>()
    private val mineBadge = TextView(context)
    private var listener: View.OnClickListener? = null

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.WHITE)
        arrayOf(R.id.ll_home to "首页", R.id.ll_service to "服务", R.id.ll_message to "消息", R.id.ll_mine to "我的").forEach { (id, name) ->
            val item = FrameLayout(context)
            item.id = id
            item.addView(TextView(context).apply { text = name; gravity = Gravity.CENTER },
                    FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            // Selection runs first, so the listener already sees the new highlight. The listener
            // is read at click time, so setOnClick may be called after construction.
            item.setOnClickListener { select(it); listener?.onClick(it) }
            // Width 0 with weight 1 splits the row evenly among the four tabs; the height is 50dp
            // converted to pixels.
            addView(item, LayoutParams(0, DensityUtils.dp2px(50f), 1f))
            items.add(item)
        }
        mineBadge.setTextColor(Color.WHITE)
        mineBadge.textSize = 10f
        mineBadge.setBackgroundColor(Color.RED)
        mineBadge.visibility = View.GONE
        items[3].addView(mineBadge, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        // This runs before any listener can be set, so the initial selection is never reported.
        select(items[1])
    }

    fun setOnClick(l: View.OnClickListener) {
        listener = l
    }

    /** 选中首页并通知监听 */
    fun setHomeSelect() {
        // performClick goes through the same click handler, so the listener is notified as if the
        // user had tapped the tab.
        items[0].performClick()
    }

    fun setMineUnReadMsg(msg: String) {
        mineBadge.text = msg
        // An empty string hides the badge rather than showing an empty red box; the text is still
        // replaced.
        mineBadge.visibility = if (msg.isEmpty()) View.GONE else View.VISIBLE
    }

    fun clearMineUnReadMsg() {
        mineBadge.visibility = View.GONE
    }

    private fun select(v: View) = items.forEach {
        it.isSelected = it == v
        (it.getChildAt(0) as TextView).setTextColor(if (it == v) Color.parseColor("#11a556") else Color.parseColor("#666666"))
    }
}
