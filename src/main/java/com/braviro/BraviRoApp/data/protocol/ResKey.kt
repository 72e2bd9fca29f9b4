/*
 * Holds one entry of ResDetail.res_key, with all four fields stored as Strings.
 */
package com.braviro.BraviRoApp.data.protocol

data class ResKey(
    val thumb: String,
    val type: String,
    val url: String,
    val duration: String
)
