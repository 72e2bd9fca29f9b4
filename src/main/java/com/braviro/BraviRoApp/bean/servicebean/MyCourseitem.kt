/*
 * Holds one class entry as mutable nullable strings plus a style of type MyCourseBean.StyleClass,
 * the same type CourseDetail uses. Every field starts as null, so readers must handle a missing
 * value for each one.
 */
package com.braviro.BraviRoApp.bean.servicebean

import com.braviro.BraviRoApp.bean.MyCourseBean

class MyCourseitem {
    var class_room_id:String?=null
    var class_campus_id:String?=null
    var class_cost_num:String?=null
    var class_end_date:String?=null
    var class_id:String?=null
    var class_name:String?=null
    var class_no:String?=null
    var class_open_date:String?=null
    var class_room_name:String?=null
    var class_season_id:String?=null
    var class_season_name:String?=null
    var class_start_time:String?=null
    var class_status:String?=null
    var class_teacher_id:String?=null
    var class_teacher_img:String?=null
    var class_teacher_name:String?=null
    var class_total_num:String?=null
    var class_campus_name:String?=null
    var style: MyCourseBean.StyleClass? = null
}
