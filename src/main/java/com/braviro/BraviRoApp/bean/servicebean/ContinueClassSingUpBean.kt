/*
 * Describes a class sign-up listing: a system time, a season with an id and name, and content
 * groups, each with a type and a list of class entries. Each class entry is a set of nullable
 * string fields, plus a StyleClass and a check flag. StyleClass turns its color strings into a
 * background drawable and a text color, and uses fixed colors when the style or a needed field is
 * missing. The title classes at the end only hold optional name and title strings, or nothing at
 * all.
 */
package com.braviro.BraviRoApp.bean.servicebean

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ShapeUtils
import java.io.Serializable

class ContinueClassSingUpBean {

    var systime: String? = null
    var season: Seasion? = null
    var content: List<Content>? = null

    class Seasion {

        var id: String? = null
        var name: String? = null
    }

    class Content {

        var type: String? = null
        var classlist: List<ClassList>? = null

        class ClassList {
            var id: String? = null
            var type: String? = null
            var class_id: String? = null
            var class_no: String? = null
            var class_name: String? = null
            var class_subject_id: String? = null
            var class_is_integral: String? = null
            var class_status: String? = null
            var class_open_date: String? = null
            var class_end_date: String? = null
            var class_area_id: String? = null
            var class_campus_id: String? = null
            var class_season_id: String? = null
            var class_gt_id: String? = null
            var class_teacher_id: String? = null
            var class_quota: String? = null
            var class_confirm_num: String? = null
            var class_total_num: String? = null
            var class_past_num: String? = null
            var class_start_time: String? = null
            var course_status: String? = null
            var class_teacher_name: String? = null
            var class_teacher_img: String? = null
            var class_teacher_stars: String? = null
            var class_area_name: String? = null
            var class_campus_name: String? = null
            var class_season_name: String? = null
            var class_cost: String? = null
            var style: StyleClass? = null
            var seasionClassName: String? = null
            /**
             * Nullable flag that starts as false rather than null, so it reads false until
             * something sets it.
             */
            var check: Boolean? = false
        }
    }


    /**
     * padding holds the fill color and border holds the edge color for the season shape, and font
     * holds the text color. Each value must be a string that Color.parseColor accepts.
     */
    data class StyleClass (
            var font: String,
            var border: String,
            var padding: String):Serializable{

        companion object {
            /**
             * 获取季节样式
             */
            fun getSeasonShape(style: StyleClass?): Drawable {
                // The fallback is used only when style is null or padding or border is empty; font
                // is not checked here. Both branches pass the same 1dp and 3dp sizes, so only the
                // colors differ. A non-empty but malformed color string makes Color.parseColor
                // throw IllegalArgumentException.
                return if (style == null || style.padding.isNullOrEmpty() || style.border.isNullOrEmpty()) {
                    ShapeUtils.getDrawable(Color.parseColor("#effff8"),
                            Color.parseColor("#70caa3"),
                            DensityUtils.dp2px(1f),
                            DensityUtils.dp2px(3F).toFloat())
                } else ShapeUtils.getDrawable(Color.parseColor(style.padding),
                        Color.parseColor(style.border),
                        DensityUtils.dp2px(1f),
                        DensityUtils.dp2px(3F).toFloat())
            }

            /**
             * 获取季节字体颜色
             */
            fun getSeasonTextColor(style: StyleClass?): Int {
                // The fallback color is the same one used for the default shape's edge. A
                // malformed non-empty font string makes parseColor throw instead of falling back.
                return if (style == null || style.font.isNullOrEmpty()) {
                    Color.parseColor("#70caa3")
                } else Color.parseColor(style.font)
            }
        }
    }

    /**
     * The Winter classes with "And" in their names carry a name and a title, while the others
     * carry only a title.
     */
    class WinterAndOrigintTitle(
            var name: String? = null,
            var title: String? = null)

    class WinterOrigintTitle(
            var title: String? = null)

    class WinterAndAccrossTitle(
            var name: String? = null,
            var title: String? = null)

    class WinterAccrossTitle(
            var title: String? = null)

    class WinterAndRecommendTitle(
            var name: String? = null,
            var title: String? = null)

    class WinterRecommendTitle(
            var title: String? = null)

    /**
     * The Spring classes have no members, so instances differ only by their class.
     */
    class SpringAndOrigintTitle

    class SpringOrigintTitle

    class SpringAndAccrossTitle

    class SpringAccrossTitle

    class SpringAndRecommendTitle

    class SpringRecommendTitle
}
