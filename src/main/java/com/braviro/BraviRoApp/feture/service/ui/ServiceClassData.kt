/*
 * Mutable record of a class and its current lesson, with every field nullable so that partly
 * filled data can be stored. Three getters turn raw fields into non-null display text: the first
 * listed start time, the campus name, and the room name with a placeholder fallback. getNumDesc
 * builds a styled progress label from the past and total lesson counts.
 */
package com.braviro.BraviRoApp.feture.service.ui

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.braviro.BraviRoApp.bean.StyleData

import java.io.Serializable

class ServiceClassData {

    var class_id: String? = null
    var class_name: String? = null
    var class_season_name: String? = null
    var class_season_id: String? = null
    var class_subject_id: String? = null
    var class_area_id: String? = null
    var class_area_name: String? = null
    var class_no: String? = null
    var class_teacher_id: String? = null
    var class_teacher_img: String? = null
    var class_teacher_name: String? = null
    var class_quota: String? = null
    var class_past_num: String? = null
    var class_total_num: String? = null
    var class_start_time: String? = null

    // First entry of the comma-separated start times, or "" if none
    fun getTimeRect(): String {
        var timeRect = ""
        var startTime: String? = class_start_time
        val str = startTime ?: ""
        if (str.isNotEmpty()) {
            // For "09:00,14:00" this yields "09:00"; text without a comma is returned whole.
            var parts = str.split(",")
            if (parts.isNotEmpty()) {
                var first = parts[0]
                timeRect = first
            }
        }
        return timeRect
    }

    fun getArea(): String {
        // Reads class_campus_name, not class_area_name; null becomes an empty string.
        var area: String = class_campus_name ?: ""
        return area
    }

    fun getClassRoomInfo(): String {
        // Null and empty room names both fall back to the fixed placeholder text.
        return if (class_room_name == null || class_room_name!!.length == 0) ("暂无") else class_room_name!!
    }

    fun getNumDesc(): SpannableString {
        var num = class_past_num
        // With past "3" and total "10" the label is "第3课/共10课"; a null count is inserted as the
        // text null.
        val pastText = "第" + num + "课" + "/"
        num = class_total_num
        var totalText = "共" + num + "课"
        var desc = SpannableString(pastText + totalText)
        // Grey covers only the past part up to and including the slash, the first 4 characters in
        // that example; INCLUSIVE_INCLUSIVE lets text inserted at either edge inherit the color.
        desc.setSpan(ForegroundColorSpan(Color.parseColor("#999999")),
                0,
                pastText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return desc
    }

    var class_end_date: String? = null
    var class_cost: String? = null
    var class_confirm_num: String? = null
    /**
     * Unlike the other fields, this defaults to 0 rather than null.
     */
    var groupID: Int? = 0
    var class_plan_type: String? = null
    var class_campus_id: String? = null
    var class_campus_name: String? = null
    var app_campus_coordinate_x: String? = null
    var app_campus_coordinate_y: String? = null
    var class_open_date: String? = null
    var class_room_name: String? = null
    var class_gt_id: String? = null
    var curr_room_name: String? = null
    var curr_class_name: String? = null
    var curr_class_no: String? = null
    var curr_end_date: String? = null

    var student_code: String? = null
    var userNumber: String? = null
    var userName: String? = null
    var userAvatar: String? = null
    var userRole: String? = null
    var style: StyleData? = null
    var live_status: String? = null
    var curr_end_time: String? = null
    var curr_start_time: String? = null
    var curr_teacher_id: String? = null
    var curr_teacher_img: String? = null
    var curr_teacher_name: String? = null
    var curr_no: String? = null
    var curr_id: String? = null
    var sign: String? = null
    var roomID: String? = null
    var play_back: List<PlayList>? = null
    var curr_class_date: String? = null
    var course_date: String? = null
    var curr_room_id: String? = null
    var curr_class_id: String? = null

    /**
     * Implements Serializable, so entries can be written by Java object serialization.
     */
    class PlayList : Serializable {
        var room_id: String? = null
        var session_id: String? = null
        var version: String? = null
        var room_token: String? = null
    }

}
