package com.braviro.BraviRoApp.core.config

import android.content.Context
import android.content.pm.PackageManager
import com.braviro.BraviRoApp.BuildConfig
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport

/**
 * Starts Bugly (crash report + Beta upgrade) with the app id from the manifest meta-data BUGLY_APPID.
 * Without that meta-data Bugly only logs an error and stays off, so nothing is sent.
 */
object BuglyConfig {
    fun init(context: Context, userId: String) {
        val appId = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("BUGLY_APPID")
        Bugly.init(context.applicationContext, appId, BuildConfig.DEBUG)
        CrashReport.setUserId(context.applicationContext, userId)
    }
}
