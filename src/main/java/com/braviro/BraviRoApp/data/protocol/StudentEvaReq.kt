package com.braviro.BraviRoApp.data.protocol

/**
 * describe:学生评价请求参数
 */
data class StudentEvaReq(
    val app_class_id: String,
    val app_student_id: String
)
