/*
 * Holds one course's details plus its list of scheduled sessions, as plain mutable objects whose
 * fields all start null until something assigns them. Each CourseTable entry can build its own
 * date and time text through getTime.
 */
package com.braviro.BraviRoApp.bean

class CourseDetail {
    /**
     * Null until set, so callers must handle a missing detail block.
     */
    var courseDetail:MyCourseDetail?=null
    /**
     * Null and an empty list are distinct states; each entry is one session.
     */
    var courseTable:List<CourseTable>?=null

    class CourseTable {
        var app_course_status: String? = null

        var curr_class_date: String? = null

        var curr_class_id: String? = null

        var curr_end_time: String? = null

        var curr_id: String? = null

        var curr_num: String? = null

        var curr_start_time: String? = null

        var curr_status: String? = null

        /** Class date followed by the start-end time range. */
        fun getTime():String {
            // Kotlin's nullable string plus turns a null part into the text null; for example Mon,
            // 09:00 and 10:30 give Mon 09:00-10:30.
            return this.curr_class_date + " " + this.curr_start_time + "-" +this.curr_end_time;
        }
    }

    class MyCourseDetail {
        var class_area_id: String? = null

        var class_area_name: String? = null

        var class_campus_id: String? = null

        var class_campus_name: String? = null

        var class_confirm_num: String? = null

        var class_cost: String? = null

        var class_end_date: String? = null

        var class_gt_id: String? = null

        var class_id: String? = null

        var class_name: String? = null

        var class_no: String? = null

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


}
