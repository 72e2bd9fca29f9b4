/*
 * Pairs a Course with its Evaluate list; evaluate_count is stored as a String, not an Int.
 */
package com.braviro.BraviRoApp.data.protocol

data class StudentEvaResp(
    val course: Course,
    val evaluate: List<Evaluate>,
    val evaluate_count: String
)
