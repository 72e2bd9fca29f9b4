/*
 * Serializable status/name option with a checked flag that starts false.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

data class RespStatus(
        var checked:Boolean=false,
        var class_status:String,
        var class_name: String):Serializable{
}
