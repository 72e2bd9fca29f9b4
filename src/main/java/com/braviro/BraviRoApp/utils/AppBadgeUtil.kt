/*
 * Sets the launcher icon badge number by calling a launcher content provider with this app's
 * package name, its launcher activity class and the count.
 */
package com.braviro.BraviRoApp.utils

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * 桌面图标角标
 */
object AppBadgeUtil {
    /** Sets the icon badge through the Huawei launcher provider; other launchers ignore it. */
    @JvmStatic
    fun setHuaweiBadgeCount(context: Context, count: Int) {
        // No launch intent means there is no launcher activity to badge, so it returns without
        // calling the provider.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        val extra = Bundle()
        extra.putString("package", context.packageName)
        extra.putString("class", launcher.className)
        extra.putInt("badgenumber", count)
        try {
            context.contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
