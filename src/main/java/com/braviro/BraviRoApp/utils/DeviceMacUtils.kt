package com.braviro.BraviRoApp.utils

import android.content.Context
import java.net.NetworkInterface

object DeviceMacUtils {
    /** MAC address of wlan0 as "aa:bb:cc:dd:ee:ff", or "" when it cannot be read. */
    @JvmStatic
    fun getMacAddress(context: Context): String = try {
        NetworkInterface.getByName("wlan0")?.hardwareAddress
            ?.joinToString(":") { String.format("%02x", it) } ?: ""
    } catch (e: Exception) {
        ""
    }
}
