/*
 * Holds one course record as an immutable value whose properties are all non-nullable Strings
 * apart from style, so any number, date or flag it carries stays text that readers must parse
 * themselves.
 */
package com.braviro.BraviRoApp.data.protocol

import com.braviro.BraviRoApp.bean.StyleData

/**
 * As a data class, equals, hashCode and copy cover all thirty-one constructor properties, so two
 * courses are equal only when every string matches and their style values are equal by StyleData's
 * own equals.
 */
data class Course(
        val class_area_id: String,
        val class_area_name: String,
        val class_campus_id: String,
        val class_campus_name: String,
        val class_confirm_num: String,
        val class_cost: String,
        val class_end_date: String,
        val class_grade_id: String,
        val class_grade_name: String,
        val class_gt_id: String,
        val class_id: String,
        val class_is_integral: String,
        val class_is_net: String,
        val class_name: String,
        val class_no: String,
        val class_open_date: String,
        val class_past_num: String,
        val class_quota: String,
        val class_room_id: String,
        val class_room_name: String,
        val class_season_id: String,
        val class_season_name: String,
        val class_start_time: String,
        val class_status: String,
        val class_subject_id: String,
        val class_teacher_id: String,
        val class_teacher_img: String,
        val class_teacher_name: String,
        val class_total_num: String,
        val class_year: String,
        val style: StyleData )
