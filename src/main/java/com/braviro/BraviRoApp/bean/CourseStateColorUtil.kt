/*
 * Maps a course label to a text colour and a rounded, bordered background, using four colours
 * parsed once when the object is first used. getTextDrawable passes each colour to getShape, which
 * always uses the same fill and changes only the border colour.
 */
package com.braviro.BraviRoApp.bean

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ShapeUtils

object CourseStateColorUtil{

    private val mAddTextColor: Int = Color.parseColor("#11A665")
    private val mHotTextColor: Int = Color.parseColor("#FF0000")
    private val mFullTextColor: Int = Color.parseColor("#5C99F5")
    private val mReduceTextColor: Int = Color.parseColor("#FFFFFF")


    /**
     * Unknown labels, including an empty string, get the same colour as "增开".
     */
    fun getTextColor(str: String): Int {
        return when (str) {

            "增开" -> mAddTextColor
            "热报" -> mHotTextColor
            "满班" -> mFullTextColor
            else -> mAddTextColor
        }
    }

    /**
     * Unknown labels get a border equal to the fill colour, so they show no contrasting outline,
     * unlike their text colour fallback.
     */
    fun getTextDrawable(str: String): Drawable {
        return when (str) {

            "增开" -> getShape(mAddTextColor)
            "热报" -> getShape(mHotTextColor)
            "满班" -> getShape(mFullTextColor)
            else -> getShape(mReduceTextColor)
        }
    }

    private fun getShape(borderColor: Int): Drawable {

        // Border width is 0.5dp and corner radius 3dp, both converted to pixels by DensityUtils.
        return ShapeUtils.getDrawable1(
                mReduceTextColor,
                borderColor,
                DensityUtils.dp2px(0.5F),
                DensityUtils.dp2px(3F).toFloat())
    }
}
