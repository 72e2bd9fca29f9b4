/*
 * Holds a course evaluation record as nullable String fields plus an optional StyleData. Its
 * companion turns that styling into a season badge background and a text colour. Both helpers
 * accept a null style and fall back to fixed hex colours. Any non-empty style value they use must
 * be a colour string that Color.parseColor accepts.
 */
package com.braviro.BraviRoApp.bean

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ShapeUtils

class EvaluationUserMessageBean {


    var app_teacher_stars: String? = null
    var app_class_no: String? = null
    var app_course_update_time: String? = null
    var app_course_create_time: String? = null
    /**
     * 课程状态
     */
    var app_course_status: String? = null
    var app_course_evaluate_id: String? = null
    var app_campus_service: String? = null
    var app_curr_id: String? = null
    /*
  课程老师id
   */
    var app_teacher_id: String? = null
    /*
班级id
 */
    var app_class_id: String? = null
    /*
老师评价,数字标签
 */
    var app_teacher_evaluate: String? = null
    var app_campus_ambient: String? = null
    var app_teaching_quality: String? = null
    /*
其他老师评价,汉字标签
 */
    var app_teacher_evaluate_other: String? = null
    var class_teacher_name: String? = null
    var class_season_name: String? = null
    var class_name: String? = null
    /*
老师头像地址
 */
    var class_teacher_img: String? = null

    var style: StyleData? = null

    companion object {
        fun getSeasonShape(style: StyleData?): Drawable {
            // The fixed fallback is used if padding or border is null or empty, so a single
            // present value is ignored.
            if (style == null || style.padding.isNullOrEmpty() || style.border.isNullOrEmpty()) {
                return ShapeUtils.getDrawable(Color.parseColor("#effff8"),
                        Color.parseColor("#70caa3"), DensityUtils.dp2px(1F), DensityUtils.dp2px(3F).toFloat())
            }
            // padding becomes the fill colour and border the 1dp outline; the corner radius is
            // 3dp.
            return ShapeUtils.getDrawable(Color.parseColor(style.padding),
                    Color.parseColor(style.border), DensityUtils.dp2px(1F), DensityUtils.dp2px(3F).toFloat())
        }

        fun getSeasonTextColor(style: StyleData?): Int {
            // Only font is checked here, so the text colour does not depend on the padding and
            // border check in getSeasonShape.
            if (style != null && !style.font.isNullOrEmpty()) {
                return Color.parseColor(style.font)
            }
            return Color.parseColor("#70caa3")
        }
    }
}
