/*
 * Mutable area id and name pair; changing either field also changes its hashCode.
 */
package com.braviro.BraviRoApp.data.protocol

data class PublicSchoolArea(
    var area_id: String,
    var area_name: String
)
