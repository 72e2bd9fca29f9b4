package com.braviro.BraviRoApp.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import java.util.WeakHashMap

/**
 * 状态栏颜色 / 沉浸式
 */
object StatusBarUtil {
    /** views already pushed down by the status bar height */
    private val offsetViews = WeakHashMap<View, Boolean>()

    /**
     * Makes the status bar transparent (darkened by [statusBarAlpha], 0-255) so the page draws
     * under it, and moves [needOffsetView] down by the status bar height once.
     */
    fun setTranslucentForImageViewInFragment(activity: Activity?, statusBarAlpha: Int, needOffsetView: View?) {
        if (activity == null || Build.VERSION.SDK_INT < 19) return
        val window = activity.window
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.argb(statusBarAlpha, 0, 0, 0)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (needOffsetView != null && offsetViews.put(needOffsetView, true) == null) {
            (needOffsetView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin += getStatusBarHeight(activity)
                needOffsetView.layoutParams = it
            }
        }
    }

    /** Status bar height in px, 0 if unknown. */
    fun getStatusBarHeight(context: Context?): Int {
        val res = (context ?: return 0).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Colours the status bar of a page whose root is a DrawerLayout; [statusBarAlpha] darkens [color]. */
    fun setColorForDrawerLayout(activity: Activity, drawerLayout: DrawerLayout, color: Int, statusBarAlpha: Int) {
        if (Build.VERSION.SDK_INT < 21) return
        val a = 1 - statusBarAlpha / 255f
        val statusColor = Color.rgb((Color.red(color) * a + 0.5).toInt(), (Color.green(color) * a + 0.5).toInt(),
            (Color.blue(color) * a + 0.5).toInt())
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = statusColor
        drawerLayout.setStatusBarBackgroundColor(statusColor)
    }
}
