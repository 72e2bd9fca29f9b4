/*
 * Serializable department entry within an area, unchecked by default.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

data class RespAreaChild(var checked:Boolean=false,
                         var dept_id: String,
                         var dept_name:String): Serializable {
}
