/*
 * Immutable pair of stu_id and res_id strings; equality compares both fields.
 */
package com.braviro.BraviRoApp.data.protocol

data class LRStuOptReq(
    val stu_id: String,
    val res_id: String
)
