/*
 * Groups a teacher's profile details as plain string fields.
 */
package com.braviro.BraviRoApp.data.protocol

data class TeacherInfo(
    val app_teacher_card_img: String,
    val app_teacher_cert: String,
    val app_teacher_code: String,
    val app_teacher_desc: String,
    val app_teacher_desc_show: String,
    val app_teacher_grade: String,
    var app_teacher_img: String,
    var app_teacher_name: String,
    val app_teacher_stars: String,
    val app_teacher_subject: String,
    var tea_phone: String,
    val tea_teach_type: String
)
