/*
 * Holds one class's detail record together with its list of sessions, all as nullable strings. The
 * only behaviour is CourseTable.getTime, which joins a session's date, start time and end time
 * into one display string.
 */
package com.braviro.BraviRoApp.bean

class PracticeBean{
    var course: MyCourseDetail? = null          //班级详情信息
    var curr: List<CourseTable>? = null         //班级课节信息

    /**
     * Class-level record covering campus, teacher, season, enrolment counts and cost, with a
     * StyleData value in style.
     */
    class MyCourseDetail{
        var class_area_id: String? = null           //区域id
        var class_area_name: String? = null
        var class_campus_id: String? = null
        var class_campus_name: String? = null       //校区名称
        var class_confirm_num: String? = null       //已确认报名人数
        var class_cost: String? = null              //班级费用
        var class_end_date: String? = null
        var class_gt_id: String? = null             //辅导班id
        var class_id: String? = null                //班级id
        var class_name: String? = null              //班级名称
        var class_no: String? = null                //班级号
        var class_open_date: String? = null
        var class_past_num: String? = null
        var class_quota: String? = null
        var class_season_id: String? = null
        var class_season_name: String? = null
        var class_start_time: String? = null
        var class_status: String? = null
        var class_subject_id: String? = null
        var class_teacher_id: String? = null
        var class_teacher_name: String? = null
        var class_total_num: String? = null
        var curr_num: String? = null
        var open_course: String? = null
        var style: StyleData? = null
    }

    /**
     * One session of the class, listed in PracticeBean.curr.
     */
    class CourseTable{
        var app_course_status: String? = null        //课程状态 1直播 2 录播
        var curr_class_date: String? = null         //课程日期  yyyy-MM-dd
        var curr_class_id: String? = null           //课程id
        var curr_end_time: String? = null
        var curr_id: String? = null
        var curr_no: String? = null                 //课程号
        var curr_num: String? = null                 //课节号
        var curr_start_time: String? = null          //课程开始时间
        var curr_status: String? = null
        var res_id: String? = null                   //资源id

        /**
         * Concatenates date, space, start, hyphen, end: date D, start 08:00 and end 09:30 give "D
         * 08:00-09:30". A null part appears as the text null, since Kotlin string concatenation
         * renders null that way.
         */
        fun getTime():String{
            return curr_class_date+" "+curr_start_time+"-"+curr_end_time
        }
    }
}
