/*
 * Converts dp to px with the system display density, reads the screen size from a context, and
 * finds the device's first non-loopback IPv4 address.
 */
package com.braviro.BraviRoApp.utils

import android.content.Context
import android.content.res.Resources
import java.net.Inet4Address
import java.net.NetworkInterface

object DensityUtils {
    /** dp to px, rounded */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /**
     * Delegates to the Float version, which adds 0.5 before truncating: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** First non-loopback IPv4 address of this device, "" if none. */
    @JvmStatic
    fun getLocalIpAddress(): String = try {
        // Flattens every interface's addresses into one list; any exception while listing them
        // yields an empty string.
        NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}
