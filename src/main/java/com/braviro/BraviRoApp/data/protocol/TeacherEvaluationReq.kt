/*
 * Carries a teacher_id together with the curPage and rowNum paging values for one request.
 */
package com.braviro.BraviRoApp.data.protocol

data class TeacherEvaluationReq(val teacher_id: String, val curPage: Int, val rowNum: Int)
