/*
 * Pairs a class id with an app_curr_id in one immutable request value; neither field accepts null.
 */
package com.braviro.BraviRoApp.data.protocol

data class CourseCurrStuListReq(
    val app_class_id: String,
    val app_curr_id: String
)
