package com.braviro.BraviRoApp.data.protocol

/**
 * 学生评价details
 */
data class Evaluate(
    val app_evaluate_create_time: String,

    val app_student_evaluate: String,

    val app_student_evaluate_other: String,

    val app_student_id: String,

    val app_student_stars: String,

    val app_teacher_id: String,

    val app_teacher_img: String,

    val app_teacher_name: String,

    val curr_no: String,

    val tea_teach_type: String
)
