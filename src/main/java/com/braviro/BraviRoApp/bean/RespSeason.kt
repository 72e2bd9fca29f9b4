/*
 * Serializable id/name option with a checked flag that starts false.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

data class RespSeason(
        var checked:Boolean=false,
        var st_id: String,
        var st_name: String):Serializable {
}
