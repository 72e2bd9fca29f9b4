/*
 * Loads the digit typeface on the first getTypeface call and caches the result, including a null
 * one.
 */
package com.braviro.BraviRoApp.utils

import android.graphics.Typeface
import com.braviro.BraviRoApp.JRApplication

/**
 * 数字字体，从 assets/fonts/din.ttf 读取一次；没有该文件时返回 null
 */
object FontUtils {
    private var typeface: Typeface? = null
    private var loaded = false

    @JvmStatic
    fun getTypeface(): Typeface? {
        if (!loaded) {
            // Set before the attempt, so a missing or unreadable font is tried only once and null
            // is returned afterwards.
            loaded = true
            typeface = try {
                Typeface.createFromAsset(JRApplication.instance.assets, "fonts/din.ttf")
            } catch (e: Exception) {
                null
            }
        }
        return typeface
    }
}
