/*
 * Holds one course's details and its session list as plain nullable properties, with no behaviour
 * of its own. The outer object pairs one CourseDetail with a list of CurrList sessions, and each
 * session may hold a list of PlayList records, so the data nests three levels deep. Only CurrList
 * and PlayList implement Serializable, so a session and its playback records can go through Java
 * serialization while the outer class and CourseDetail cannot.
 */
package com.braviro.BraviRoApp.bean.servicebean

import com.braviro.BraviRoApp.bean.MyCourseBean
import java.io.Serializable

class ContinueMyCourseDetailBean {

    var courseDetail: CourseDetail? = null
    /**
     * Because it is a val with a null initializer, Kotlin code cannot assign it, and it holds a
     * list only if written by direct field access, so readers must handle null.
     */
    val currList: List<CurrList>? = null

    class CourseDetail {

        var class_season_name: String? = null
        var class_id: String? = null
        var style: MyCourseBean.StyleClass? = null
        var evaluate_is_show: String? = null
        var video_is_show: String? = null
        var curr_class_date: String? = null
        var class_subject_id: String? = null
        /**
         * The coordinate is stored as text, like the other fields, so any numeric use needs a
         * parse that copes with null or non-numeric values.
         */
        var app_campus_coordinate_y: String? = null
        var curr_status: String? = null
        var class_season_id: String? = null
        var class_status: String? = null
        var class_name: String? = null
        var curr_no: String? = null
        var tea_evaluate_is_show: String? = null
        var curr_class_no: String? = null
        var curr_end_time: String? = null
        var work_is_show: String? = null
        var class_past_num: String? = null
        var curr_class_id: String? = null
        var curr_id: String? = null
        var curr_teacher_img: String? = null
        var class_start_time: String? = null
        var class_room_name: String? = null
        var evaluate_is_valid: String? = null
        var curr_week_values: String? = null
        var app_campus_coordinate_x: String? = null
        var class_no: String? = null
        var class_end_date: String? = null
        var class_campus_id: String? = null
        var class_campus_name: String? = null
        var curr_past_num: String? = null
        var class_total_num: String? = null
        var class_area_name: String? = null
        var class_teacher_id: String? = null
        var class_teacher_img: String? = null
        var curr_class_name: String? = null
        var curr_teacher_name: String? = null
        var curr_teacher_id: String? = null
        var class_is_net: String? = null
        var curr_start_time: String? = null
        var curr_room_name: String? = null
        var curr_room_id: String? = null
        var class_open_date: String? = null
        var class_area_id: String? = null
        var class_teacher_name: String? = null
        var class_cost: String? = null

    }

    class CurrList :Serializable{
        /**
         * This is nullable but starts at 0, unlike every other field in this file, which starts as
         * null.
         */
        var groupID: Int? = 0
        var  userAvatar:String? = null
        var  userName:String? = null
        var  userRole:String? = null
        var  userNumber:String? = null
        var roomID: String?=null
        var live_status: String?=null

        var sign: String?=null

        var curr_id: String?=null

        var curr_is_payed: String?=null

        var evaluate_is_valid: String?=null

        var student_code: String?=null

        var play_back: List<PlayList>? = null

        /**
         * Writing a CurrList also serializes the play_back elements, so this class must stay
         * Serializable or that write throws NotSerializableException.
         */
        class PlayList : Serializable{
            var room_id: String? = null
            var room_token: String? = null
            var session_id: String? = null
            var version: String? = null
        }

        /**
         * These fields are val with null initializers, so like currList they stay null unless
         * written by direct field access.
         */
        val evaluate_is_show: String? = null
        val curr_class_date: String? = null
        val curr_status: String? = null
        val curr_no: String? = null
        val tea_evaluate_is_show: String? = null
        val curr_end_time: String? = null
        val work_is_show: String? = null
        val curr_class_id: String? = null
        val curr_start_time: String? = null
        val curr_week_values: String? = null
        val video_is_show: String? = null
    }
}
