/*
 * Holds one class's details as nullable strings and turns them into two styled labels. One label
 * shows the remaining lesson count in green, and the other shows the price with a smaller currency
 * sign.
 */
package com.braviro.BraviRoApp.bean

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

class GoodCourseData {
    var class_teacher_id: String? = null
    var class_teacher_name: String? = null

    var class_gt_id: String? = null
    var class_subject_id: String? = null

    var class_season_id: String? = null
    var class_season_name: String? = null
    var class_area_id: String? = null
    var class_campus_id: String? = null

    var class_id: String? = null
    var class_name: String? = null

    var class_no: String? = null
    var class_cost: String? = null
    var class_start_time: String? = null
    var class_area_name: String? = null
    var class_campus_name: String? = null
    var class_open_date: String? = null
    var class_end_date: String? = null
    var class_quota: String? = null
    var class_confirm_num: String? = null
    var class_total_num: String? = null
    var class_past_num: String? = null
    var course_status: String? = null
    var class_teacher_img: String? = null
    var next_class_no: String? = null

    var style: StyleData? = null

    var class_teacher_stars: String? = null

    /**
     * Remaining lessons are total minus past. With no past count, the total is shown as it is. For
     * example, total 20 and past 5 give 15.
     */
    fun getCourseReduce(): SpannableString {
        var result: String
        if (class_total_num.isNullOrEmpty()) {
            // A null or empty total gives an empty count.
            result = class_total_num.orEmpty()
        } else {
            if(class_past_num.isNullOrEmpty()){
                result = class_total_num.toString()
            }else{
                // Both counts must parse as integers, or toInt throws NumberFormatException.
                result = (class_total_num.toString().toInt() - class_past_num.toString().toInt()).toString()
            }
        }
        val string = SpannableString("(剩余$result" + "节课)")
        // The colour span starts at index 3, after the parenthesis and the two-character prefix,
        // and covers only the count. For 15 it spans 3 to 5, and an empty count gives an empty
        // span.
        string.setSpan(ForegroundColorSpan(Color.parseColor("#11A665")), 3, 3+result.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return string
    }

    fun getCost(): SpannableString {
        val string = SpannableString("¥ $class_cost")
        // Only index 0, the currency sign, is shrunk to 70% of normal size.
        string.setSpan(RelativeSizeSpan(0.7F), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return string
    }
}
