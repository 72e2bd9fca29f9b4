/*
 * Holds one common problem's id, title and solution text, with no selection state.
 */
package com.braviro.BraviRoApp.bean

data class RespCommonProblem(
    var app_comm_problem_id: String,
    var app_comm_problem_title: String,
    var app_comm_problem_solve: String
)
