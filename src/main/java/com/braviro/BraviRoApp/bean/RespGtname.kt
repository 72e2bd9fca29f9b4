/*
 * Serializable record of one named group, its status, a checked flag and child entries.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

data class RespGtname(
        var position:Int?,
        var checked:Boolean = false,
        var status:String ,
        var gt_id :String,
        var gt_name :String,
var child:List<RespGtnameChile>):Serializable
