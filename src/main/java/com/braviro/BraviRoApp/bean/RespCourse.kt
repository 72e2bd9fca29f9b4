/*
 * Holds a course response as a nullable list of serializable course rows, described by two inner
 * row types. Both row types keep their data as nullable strings plus a StyleData value. Only
 * RespCourseChild2 also turns its fields into styled display text: a remaining-lesson label and a
 * cost label. Because both are inner classes, each row instance keeps a reference to an enclosing
 * RespCourse and can only be created through one.
 */
package com.braviro.BraviRoApp.bean

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

import java.io.Serializable

class RespCourse : Serializable {
    var list: List<RespCourseChild>? = null

    /**
     * Every field defaults to null, so any value a response leaves out stays null.
     */
    inner class RespCourseChild : Serializable {
        /**
         * Sets the Java getter name explicitly to getAppClassHotSubjectId. The other annotated
         * fields below do the same for their own names.
         */
        @get:JvmName("getAppClassHotSubjectId")
        var appClassHotSubjectId: String? = null
        @get:JvmName("getAppClassHotGradeId")
        var appClassHotGradeId: String? = null
        @get:JvmName("getAppClassHotId")
        var appClassHotId: String? = null
        @get:JvmName("getAppClassHotDelete")
        var appClassHotDelete: String? = null
        var appClassHotUser: String? = null
        var appClassHotCost: String? = null
        /**
         * The elements are typed as Any, so callers must check or cast each entry before use.
         */
        var next_class: List<Any>? = null
        var appClassHotModifyTime: String? = null
        var appClassHotName: String? = null
        var appClassHotEndDate: String? = null
        var appClassHotStartTime: String? = null
        var appClassHotCourseName: String? = null
        var appClassHotGradeName: String? = null
        var appClassHotSeasonId: String? = null
        var appClassHotTeacherId: String? = null
        var appClassHotTeacherName: String? = null
        var app_campus_coordinate_y: String? = null
        var app_campus_coordinate_x: String? = null
        var appClassHotCourseId: String? = null
        var appClassHotOpenDate: String? = null
        var appClassHotTeacherImg: String? = null
        var appClassHotCampusName: String? = null
        var appClassHotCode: String? = null
        var appClassHotType: String? = null
        var appClassHotStatus: String? = null
        var appClassHotSignStatus: String? = null
        var appClassHotSubjectName: String? = null
        var appClassHotTeacherStar: String? = null
        var appClassHotClassNo: String? = null
        var appClassHotCampusId: String? = null
        var appClassHotCreateTime: String? = null
        var appClassHotClassId: String? = null
        var appClassHotSeasonName: String? = null
        var appClassHasNext: String? = null
        var type: String? = null
        var style: StyleData? = null
    }

    /**
     * This row type uses snake_case names for its fields, unlike the camelCase fields of
     * RespCourseChild.
     */
    inner class RespCourseChild2 : Serializable {

        var class_start_time: String? = null
        var class_total_num: String? = null
        var class_cost: String? = null
        var class_id: String? = null
        var class_area_name: String? = null
        var class_end_date: String? = null
        var class_no: String? = null
        var class_grade_id: String? = null
        var class_season_name: String? = null
        var class_subject_id: String? = null
        var class_name: String? = null
        var class_confirm_num: String? = null
        var class_season_id: String? = null
        var app_campus_coordinate_y: String? = null
        var app_campus_coordinate_x: String? = null
        var class_campus_name: String? = null
        var class_past_num: String? = null
        var course_status: String? = null
        var class_is_integral: String? = null
        var class_area_id: String? = null
        var class_quota: String? = null
        var class_grade_name: String? = null
        var class_campus_id: String? = null
        var class_open_date: String? = null
        var class_status: String? = null
        var class_gt_id: String? = null

        var class_teacher_img: String? = null
        var class_teacher_stars: String? = null
        var class_teacher_id: String? = null
        var class_teacher_name: String? = null
        var class_is_net: String? = null
        var courseDetail_img: String? = null //课程详情
        var next_class_no: String? = null //下次上课课节号
        var style: StyleData? = null


        /**
         * Returns true only when courseDetail_img is neither null nor the empty string.
         */
        fun hasCourseDetail(): Boolean {
            return !this.courseDetail_img.isNullOrEmpty()
        }

        /**
         * Returns empty text only when class_status is exactly "0", so a null status still builds
         * the label. For example, a total of "20" and a past count of "5" give "(剩余15节课)". In that
         * case the green span covers the characters "15".
         */
        fun getCourseReduce(): SpannableString {
            return if ("0" == class_status) SpannableString("") else {
                // A null or empty total gives an empty count; a null or empty past count shows
                // class_total_num as is. Non-numeric counts make toInt() throw NumberFormatException.
                val remaining = if (class_total_num.isNullOrEmpty()) {
                    class_total_num.orEmpty()
                } else if (class_past_num.isNullOrEmpty()) {
                    class_total_num.toString()
                } else {
                    (class_total_num!!.toInt() - class_past_num!!.toInt()).toString()
                }
                // The count always starts at index 3, right after the three characters "(剩余". The
                // span therefore runs from 3 up to 3 plus the count's length. An empty count gives
                // a zero-length span.
                SpannableString(
                    StringBuilder().append("(剩余${remaining}节课)").toString()
                ).apply {
                    //数量颜色变绿
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#11A665")),
                        3,
                        remaining.length + 3,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        /**
         * 课程消费
         */
        fun getCost(): SpannableString {
            //钱的符号变小
            return SpannableString("¥ $class_cost").apply {
                // Index 0 to 1 covers only the "¥" sign, which is drawn at 70% size. The space and
                // class_cost after it keep the normal size.
                setSpan(RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }


    }


}
