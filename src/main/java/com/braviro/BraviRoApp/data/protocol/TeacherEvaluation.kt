/*
 * Holds one page of Evaluation items along with the overall item count and page count.
 */
package com.braviro.BraviRoApp.data.protocol

data class TeacherEvaluation(
    val list: List<Evaluation>,
    val totalCount: Int,
    val totalPage: Int
)
