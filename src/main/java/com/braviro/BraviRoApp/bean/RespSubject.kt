/*
 * Serializable subject option; checked starts false, id and name are required.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

data class RespSubject(
        var checked:Boolean=false,
        var subject_id :String,
         var subject_name:String):Serializable{
}
