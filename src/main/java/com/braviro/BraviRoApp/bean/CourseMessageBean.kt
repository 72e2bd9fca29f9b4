/*
 * Models one student message with its metadata and a nested content block that can carry class
 * details. Every class here implements Serializable, so an instance can go through Java
 * serialization as long as every assigned field value is serializable too.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

class CourseMessageBean : Serializable {

    /**
     * Stays null until assigned, so readers must check it before reaching the content or class
     * data.
     */
    var app_stu_msg_cont: MesCont? = null
    var app_stu_msg_id: String? = null
    var app_stu_msg_push_time: String? = null
    var app_stu_msg_read: String? = null
    var app_stu_msg_sub_type: String? = null
    var app_stu_msg_type: String? = null

    /**
     * Nested rather than inner, so it can be created without a CourseMessageBean instance.
     */
    class MesCont : Serializable {

        var classdata: Classdata? = null
        var content: String? = null

        /**
         * Declared inner, so each instance keeps a reference to its enclosing MesCont and needs
         * one to be created, and serializing it also serializes that MesCont.
         */
        inner class Classdata : Serializable {

            var class_area_id: String? = null
            var class_area_name: String? = null
            var class_campus_id: String? = null
            var class_campus_name: String? = null
            var class_confirm_num: String? = null
            var class_cost: String? = null
            var class_end_date: String? = null
            var class_grade_id: String? = null
            var class_grade_name: String? = null
            var class_gt_id: String? = null
            var class_id: String? = null
            var class_is_net: String? = null
            var class_name: String? = null
            var class_no: String? = null
            var class_open_date: String? = null
            var class_past_num: String? = null
            var class_quota: String? = null
            var class_room_name: String? = null
            var class_season_id: String? = null
            var class_season_name: String? = null
            var class_start_time: String? = null
            var class_status: String? = null
            var class_subject_id: String? = null
            var class_teacher_id: String? = null
            var class_teacher_img: String? = null
            var class_teacher_name: String? = null
            var class_total_num: String? = null
            var style: StyleDatas? = null
        }
    }
}
