/*
 * Carries one scored record: the student, the reviewing teacher with evaluation text and time, the
 * submitted content, and its list of ResKey entries.
 */
package com.braviro.BraviRoApp.data.protocol

/**
 * Times such as createtime are kept as unparsed strings; only res_opt_key is a list.
 */
data class LROptDetail(
    val app_student_id: String,
    val app_teacher_id: String,//批阅教师UUID
    val app_teacher_img: String,
    val app_teacher_name: String,//批阅教师名字
    val createtime: String,
    val res_id: String,
    val res_opt_content: String,
    val res_opt_evaluate: String,//教师评语
    val res_opt_evaluate_time: String,
    val res_opt_id: String,//单次得分UUID
    val res_opt_key: List<ResKey>,
    val stu_app_portrait_url: String,
    val stu_name: String,
    val stu_number: String,
    val updatetime: String
)
