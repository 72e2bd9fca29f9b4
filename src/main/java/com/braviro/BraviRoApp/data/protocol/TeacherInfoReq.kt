/*
 * Carries only a teacher_id, held as a single string field, for one request.
 */
package com.braviro.BraviRoApp.data.protocol

data class TeacherInfoReq(val teacher_id: String)
