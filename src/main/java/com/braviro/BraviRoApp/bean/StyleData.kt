/*
 * Holds three color strings and turns them into a bordered drawable and a text color. Each helper
 * falls back to fixed default colors when the style is null or a needed string is empty.
 * Color.parseColor reads every string, so a value that is not empty but is malformed throws
 * instead of falling back.
 */
package com.braviro.BraviRoApp.bean

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ShapeUtils

import java.io.Serializable

data class StyleData(var font: String,
                     var border: String,
                     var padding: String):Serializable {
    companion object {
        /**
         * Passes padding and then border as the first two colors to ShapeUtils.getDrawable,
         * followed by 1 dp and 3 dp converted to pixels. If either string is empty, both defaults
         * are used, even when the other one is set.
         */
        fun getSeasonShape(style: StyleData?):Drawable{
            if (style!=null && !style.padding.isNullOrEmpty() && !style.border.isNullOrEmpty() ){
                return  ShapeUtils.getDrawable(Color.parseColor(style.padding),Color.parseColor(style.border),DensityUtils.dp2px(1f),DensityUtils.dp2px(3f).toFloat())
            }
            return  ShapeUtils.getDrawable(Color.parseColor("#effff8"),Color.parseColor("#70caa3"),DensityUtils.dp2px(1f),DensityUtils.dp2px(3f).toFloat())
        }

        /**
         * Only font is checked, so a null style or an empty font gives the default color.
         */
        fun getSeasonTextColor(style: StyleData?): Int {
            if (style!=null && !style.font.isNullOrEmpty()){
               return  Color.parseColor(style.font)
            }
          return  Color.parseColor("#70caa3")
        }

    }
}
