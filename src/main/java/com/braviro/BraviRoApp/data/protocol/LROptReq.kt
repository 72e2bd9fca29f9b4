/*
 * Holds an app_student_id and an app_res_id string as one immutable value.
 */
package com.braviro.BraviRoApp.data.protocol

data class LROptReq(
    val app_student_id: String,
    val app_res_id: String
)
