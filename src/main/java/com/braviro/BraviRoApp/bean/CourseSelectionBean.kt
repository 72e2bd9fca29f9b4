/*
 * Holds one course entry as a mutable set of nullable fields. Every value is a String except the
 * three Boolean display flags, which default to false. Nothing here parses or checks the fields,
 * so callers must handle null and convert numbers, timestamps and coordinates themselves.
 */
package com.braviro.BraviRoApp.bean

class CourseSelectionBean {

    /*
	课程的唯一标识
	 */
    var class_id: String? = null
    /*
        课程状态
         */
    var app_course_status: String? = null

    /*
    课程名称
     */
    var class_name: String? = null

    /*
    校区ID
     */
    var class_campus_id: String? = null

    /*
课程时长
 */
    var class_cost: String? = null

    /**
     * Kept as a String next to class_cost, and nothing here links or converts the two values.
     */
    var class_cost_num: String? = null
    //上课教师
    var class_teacher_name: String? = null

    /*
    上课次数
     */
    var class_total_num: String? = null

    /*
上课地址
 */
    var class_campus_name: String? = null

    /*
    课程开始时间戳
     */
    var class_open_date: String? = null

    /*
课程结束时间戳
 */
    var class_end_date: String? = null

    /*
课程老师id
 */
    var class_teacher_id: String? = null

    /*
课程时间节点
 */
    var class_start_time: String? = null


    /*
	要上次课ID
	 */
    var next_class_id: String? = null

    /*
   要上次课时间
    */
    var next_class: String? = null

    /*
课程状态
 */
    var class_status: String? = null

    /*
课程区域名称
 */
    var class_area_name: String? = null

    /*
课程季节名称
 */
    var class_season_name: String? = null

    /*
课程区域id
 */
    var class_area_id: String? = null

    /**
     * 班级编号
     */
    var class_no: String? = null

    /*
  用户反馈是否展示
   */
    var class_feed_back: String? = null

    /*
作业展示
 */
    var class_work_show: Boolean = false

    /*
视频展示
 */
    var class_video_show: Boolean = false

    /*
课后评价展示
 */
    var class_evaluate_show: Boolean = false


    /*
   地址坐标x
    */
    var app_campus_coordinate_x: String? = null
    /**
     * 地址坐标y
     */
    var app_campus_coordinate_y: String? = null

    /**
     * Optional styling that may stay null; EvaluationUserMessageBean's companion helpers accept a
     * null StyleData and fall back to fixed colours.
     */
    var style: StyleData? = null


}
