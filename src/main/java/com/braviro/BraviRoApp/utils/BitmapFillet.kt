package com.braviro.BraviRoApp.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

/**
 * 图片圆角
 */
object BitmapFillet {
    /** type value that rounds all four corners */
    const val ALL = 0x85930

    /**
     * Returns a copy of [bitmap] with its corners rounded by [roundPx] px (all corners for [ALL]).
     */
    fun fillet(type: Int, bitmap: Bitmap?, roundPx: Int): Bitmap? {
        if (bitmap == null || type != ALL) return bitmap
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(output).drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
            roundPx.toFloat(), roundPx.toFloat(), paint)
        return output
    }
}
