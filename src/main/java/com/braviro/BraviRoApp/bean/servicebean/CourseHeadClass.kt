/*
 * Holds one course session's summary as nullable strings, with no behaviour of its own. Only
 * curr_no and live_status are var and can be reassigned from Kotlin; the other fields are val
 * initialised to null.
 */
package com.braviro.BraviRoApp.bean.servicebean

class CourseHeadClass {

    val app_campus_coordinate_y: String? = null
    var curr_no: String? = null
    val class_campus_id: String? = null
    val class_campus_name: String? = null
    val class_total_num: String? = null
    val curr_start_time: String? = null
    val app_campus_coordinate_x: String? = null
    val curr_room_name: String? = null
    val curr_room_id: String? = null
    val curr_id: String? = null
    val curr_class_name: String? = null
    val total_curr: String? = null
    val curr_end_time: String? = null
    val curr_teacher_name: String? = null
    val curr_class_date: String? = null
    var live_status: String? = null

}
