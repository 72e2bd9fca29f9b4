/*
 * Single-field value holding city_id; two instances are equal when their ids match.
 */
package com.braviro.BraviRoApp.data.protocol

data class PublicSchoolAreaReq(
    val city_id: String
)
