/*
 * Bundles a class id and a teacher id into one immutable request value; both fields are non-null
 * strings.
 */
package com.braviro.BraviRoApp.data.protocol

data class CourseCurrListReq(
    val app_class_id: String,
    val tea_id: String
)
