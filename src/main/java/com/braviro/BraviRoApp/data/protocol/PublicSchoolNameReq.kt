/*
 * Immutable pair of area_id and grade_id strings, compared by value.
 */
package com.braviro.BraviRoApp.data.protocol

data class PublicSchoolNameReq(
    val area_id: String,
    val grade_id: String
)
