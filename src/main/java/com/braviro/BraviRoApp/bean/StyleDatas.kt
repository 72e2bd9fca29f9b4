/*
 * Applies the same color fallback logic as StyleData, but is declared as a plain class. As a
 * result, Kotlin generates no equals, hashCode, toString or copy for it.
 */
package com.braviro.BraviRoApp.bean

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ShapeUtils

import java.io.Serializable

class StyleDatas(
    var font: String,
    var border: String,
    var padding: String
):Serializable {
    companion object {
        /**
         * padding and border must both be non-empty. Otherwise both default colors replace them,
         * with the same 1 dp and 3 dp pixel sizes.
         */
        fun getSeasonShape(style: StyleDatas?):Drawable{
            if (style!=null && !style.padding.isNullOrEmpty() && !style.border.isNullOrEmpty() ){
                return  ShapeUtils.getDrawable(Color.parseColor(style.padding),Color.parseColor(style.border),DensityUtils.dp2px(1f),DensityUtils.dp2px(3f).toFloat())
            }
            return  ShapeUtils.getDrawable(Color.parseColor("#effff8"),Color.parseColor("#70caa3"),DensityUtils.dp2px(1f),DensityUtils.dp2px(3f).toFloat())
        }

        /**
         * A null style or an empty font returns the default color. A malformed font string throws
         * from Color.parseColor.
         */
        fun getSeasonTextColor(style: StyleDatas?): Int {
            if (style!=null && !style.font.isNullOrEmpty()){
               return  Color.parseColor(style.font)
            }
          return  Color.parseColor("#70caa3")
        }

    }
}
