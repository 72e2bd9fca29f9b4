/*
 * Immutable request value carrying class, app_curr, student and teacher ids, all as strings.
 */
package com.braviro.BraviRoApp.data.protocol

data class StudentEvaluateReq (
    val app_class_id: String,
    val app_curr_id: String,
    val app_student_id: String,
    val app_teacher_id: String
)
