package com.braviro.BraviRoApp.core.config

import android.content.Context

object SystemUtils {
    /** versionName of the installed app, "" if it cannot be read. */
    fun getLocalVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
