/*
 * Immutable record of one resource's teacher, course, content and type strings plus its ResKey
 * list; createtime is kept as a plain string.
 */
package com.braviro.BraviRoApp.data.protocol

data class LearningResource(
    val app_teacher_id: String,
    val app_teacher_img: String,
    val app_teacher_name: String,
    val course: String,
    val createtime: String,
    val res_content: String,
    val res_id: String,
    val res_key: List<ResKey>,
    val res_type_id: String
)
