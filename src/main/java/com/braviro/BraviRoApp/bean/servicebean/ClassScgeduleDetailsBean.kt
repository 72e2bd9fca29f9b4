/*
 * Holds the details of a class schedule: currDetail describes one lesson with its campus, season,
 * room, teacher and timing, and currList carries the lessons of the schedule. Every field is
 * nullable and starts as null, except groupID, which starts at 0, so readers must handle missing
 * values. CurrList and its nested PlayList implement Serializable, while the outer class and
 * CourseDetail do not. A CurrList can therefore be serialized together with its play_back entries.
 */
package com.braviro.BraviRoApp.bean.servicebean

import com.braviro.BraviRoApp.bean.MyCourseBean
import java.io.Serializable

class ClassScgeduleDetailsBean {
    var currDetail: CourseDetail? = null
    /**
     * Each entry is one lesson of the schedule; a null list means none were supplied, which
     * differs from an empty list.
     */
    var currList: List<CurrList>? = null

    class CourseDetail {
        /**
         * Both coordinates are kept as strings, so map code must parse them and cope with null or
         * unparsable text.
         */
        var app_campus_coordinate_x: String? = null//地图的经度
        var app_campus_coordinate_y: String? = null//地图的纬度
        var class_area_name: String? = null//学校所在地区/城市
        var class_campus_id: String? = null//校区id
        var class_campus_name: String? = null//校区名称
        var class_season_id: String? = null//期数id
        var class_season_name: String? = null//期数名称
        var class_total_num: String? = null
        var curr_class_date: String? = null
        var curr_class_id: String? = null
        var curr_class_name: String? = null
        var curr_class_no: String? = null
        var curr_end_time: String? = null
        var curr_id: String? = null
        var curr_no: String? = null
        var curr_past_num: String? = null
        var curr_room_id: String? = null
        var curr_room_name: String? = null
        var curr_start_time: String? = null
        var curr_status: String? = null
        var curr_teacher_id: String? = null
        var curr_teacher_img: String? = null
        var curr_teacher_name: String? = null
        var curr_week_values: String? = null
        var evaluate_is_show: String? = null
        var evaluate_is_valid: String? = null
        /**
         * Reuses the style type nested in MyCourseBean rather than defining its own.
         */
        var style: MyCourseBean.StyleClass? = null
        var tea_evaluate_is_show: String? = null
        var video_is_show: String? = null
        var work_is_show: String? = null

    }

    /**
     * Many setters here are private, so code outside this class can read those fields but not
     * assign them; curr_id, curr_is_payed, live_status, play_back and the user and room fields
     * stay publicly writable.
     */
    class CurrList : Serializable {
        var curr_class_date: String? = null//获得课程的时间
            private set
        var curr_class_id: String? = null
            private set
        var curr_end_time: String? = null
            private set
        var curr_id: String? = null
        var curr_no: String? = null
            private set
        var curr_is_payed: String? = null
        var curr_start_time: String? = null
            private set
        var curr_status: String? = null//课件状态
            private set
        var curr_week_values: String? = null
            private set
        var evaluate_is_show: String? = null
            private set
        var evaluate_is_valid: String? = null
        var live_status: String? = null
        /**
         * PlayList is Serializable as well, so serializing a CurrList also covers these replay
         * entries.
         */
        var play_back: List<PlayList>? = null
        var roomID: String? = null
        var sign: String? = null
        var student_code: String? = null
        var tea_evaluate_is_show: String? = null
            private set
        var userAvatar: String? = null
        var userName: String? = null
        var userNumber: String? = null
        var userRole: String? = null
        var video_is_show: String? = null
            private set
        var work_is_show: String? = null
            private set
        /**
         * Unlike the other fields this starts at 0 rather than null, though it is still nullable.
         */
        var groupID: Int? = 0 //默认创建组id

        class PlayList : Serializable {//回放
            var room_id: String? = null
            var room_token: String? = null
            var session_id: String? = null
            var version: String? = null
        }
    }

}
