/*
 * Serializable area that holds its child departments. Its checked flag defaults to false.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

data class RespArea(var checked:Boolean=false,
                    var area_name:String,
                    var area_id: String,
                    var child: List<RespAreaChild>): Serializable {
}
