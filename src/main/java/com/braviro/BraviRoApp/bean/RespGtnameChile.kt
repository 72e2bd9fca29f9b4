/*
 * Serializable child record: checked flag (false by default), status, grade name and id.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

data class RespGtnameChile(var checked:Boolean = false, var status:String, var grade_name:String, var grade_id:String):Serializable
