/*
 * Serializable message record whose fields are nullable strings defaulting to null: type, subtype,
 * push time, image, read state, push parameters and content.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

class RespMessage : Serializable {
    var app_stu_msg_id: String? = null
    var app_stu_msg_type: String? = null
    var app_stu_msg_sub_type: String? = null
    var app_stu_msg_push_time: String? = null
    var app_push_img: String? = null
    var app_stu_msg_read: String? = null
    var app_push_type: String? = null
    var app_push_param: String? = null
    var app_stu_msg_cont: String? = null
}
