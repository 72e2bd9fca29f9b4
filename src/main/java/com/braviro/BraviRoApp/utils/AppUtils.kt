/*
 * App-wide helpers: the application context, its package name, the wlan0 MAC address through
 * DeviceMacUtils, and hiding the soft keyboard.
 */
package com.braviro.BraviRoApp.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.braviro.BraviRoApp.JRApplication

object AppUtils {
    @JvmStatic
    fun getContext(): Context = JRApplication.instance

    @JvmStatic
    fun getPackageName(): String = getContext().packageName

    @JvmStatic
    fun getMacAddress(context: Context): String = DeviceMacUtils.getMacAddress(context)

    /** Hides the soft keyboard of the activity's focused view. */
    @JvmStatic
    fun hideSoftInput(context: Context) {
        // A context that is not an Activity, or an activity with no focused view, leaves nothing
        // to hide, so it returns.
        val view = (context as? Activity)?.currentFocus ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
