/*
 * Converts dp to pixels with the system density and rounds to the nearest value; 6 dp at density
 * 2.75 gives 17 px.
 */
package com.braviro.BraviRoApp.widgets.banner.util

import android.content.res.Resources

object DensityUtil {
    fun dp2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
