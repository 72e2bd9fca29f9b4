/*
 * Holds one course record as nullable string fields plus three display flags, and turns its
 * optional season style into Android drawing values. StyleClass carries three color strings. Its
 * companion methods accept a possibly null style and return either a bordered drawable or a text
 * color, using fixed default colors when the style or the strings they need are missing. Nonempty
 * color strings go through Color.parseColor, so a value it cannot parse throws
 * IllegalArgumentException instead of falling back.
 */
package com.braviro.BraviRoApp.bean

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ShapeUtils

import java.io.Serializable

class MyCourseBean {
    var app_campus_coordinate_x: String? = null
    var app_campus_coordinate_y: String? = null
    var app_course_status: String? = null
    var class_area_id: String? = null
    var class_area_name: String? = null
    var class_campus_id: String? = null
    var class_campus_name: String? = null
    var class_cost: String? = null
    var class_cost_num: String? = null
    var class_end_date: String? = null
    var class_feed_back: String? = null
    var class_id: String? = null
    var class_name: String? = null
    var class_no: String? = null
    var class_open_date: String? = null
    var class_room_name: String? = null
    var class_season_name: String? = null
    var class_start_time: String? = null
    var class_status: String? = null
    var class_teacher_id: String? = null
    var class_teacher_img: String? = null
    var class_teacher_name: String? = null
    var class_total_num: String? = null
    var class_evaluate_show: Boolean = false//教学质量评价
    var class_video_show: Boolean = false//视频简介
    var class_work_show: Boolean = false//我的作品
    var next_class_id: String? = null
    var next_class: String? = null
    /**
     * Stays null when no style is set; the StyleClass companion helpers accept null and then use
     * their defaults.
     */
    var style: StyleClass? = null

    /**
     * All three color strings are non-null in Kotlin, so emptiness is the only missing-value case
     * the helpers check.
     */
    data class StyleClass(
        var font: String,//当期课程季节文本颜色
        var border: String,//当期课程季节边框颜色
        var padding: String//当期课程季节背景颜色
    ) : Serializable {
        companion object {
            /**
             * Passes the padding and border colors plus two sizes, 1dp and 3dp, converted to
             * pixels by DensityUtils.dp2px, to ShapeUtils.getDrawable. The sizes stay the same
             * whichever colors are chosen.
             */
            fun getSeasonShape(style: StyleClass?): Drawable {
                return if (style == null) {
                    ShapeUtils.getDrawable(
                        Color.parseColor("#effff8"),
                        Color.parseColor("#70caa3"),
                        DensityUtils.dp2px(1.0f),
                        DensityUtils.dp2px(3.0f).toFloat()
                    )
                } else {
                    // Both strings must be nonempty: a style with padding "#ffffff" and an empty
                    // border gets the full default pair, not a mix.
                    if (style.padding.isNotEmpty() && style.border.isNotEmpty()) {
                        ShapeUtils.getDrawable(
                            Color.parseColor(style.padding),
                            Color.parseColor(style.border),
                            DensityUtils.dp2px(1.0f),
                            DensityUtils.dp2px(3.0f).toFloat()
                        )
                    } else {
                        ShapeUtils.getDrawable(
                            Color.parseColor("#effff8"),
                            Color.parseColor("#70caa3"),
                            DensityUtils.dp2px(1.0f),
                            DensityUtils.dp2px(3.0f).toFloat()
                        )
                    }
                }

            }

            /**
             * Falls back to the same value as the default border color, so default text matches
             * the default frame.
             */
            fun getSeasonTextColor(style: StyleClass?): Int {
                return if (style == null) {
                    Color.parseColor("#70caa3")
                } else {
                    // An empty font falls back to the default, but a malformed nonempty one makes
                    // parseColor throw.
                    if (style.font.isNotEmpty()) {
                        Color.parseColor(style.font)
                    } else {
                        Color.parseColor("#70caa3")
                    }
                }

            }
        }
    }
}
