/*
 * Campus record with location, contact and image fields. Its helpers report whether both
 * coordinates are present for navigation and pull a single phone number out of the phone field.
 */
package com.braviro.BraviRoApp.bean

class RespCampus {
    var app_area_id : String? = null                                    // 校园区域ID
    var app_area_name : String? = null                                  // 校园区域名称
    var app_campus_address : String? = null                             // 校园详细地址
    var app_campus_classroom_img : String? = null                       // 校园教室实景图片
    var app_campus_coordinate_x : String? = null                        // 校园经度
    var app_campus_coordinate_y : String? = null                        // 校园纬度
    var app_campus_desc : String? = null                                // 校园简介
    var app_campus_front_img : String? = null                           // 校园正面照片
    var app_campus_id : String? = null                                  // 校园ID
    var app_campus_img : String? = null                                 // 校园图片
    var app_campus_name : String? = null                                // 校园名称
    var app_campus_other_img : String? = null                           // 校园其他图片
    var app_campus_tel : String? = null                                 // 校园电话
    var distance : String? = null                                       //距离
    var banner_img: List<String>? = null

    fun isNavigatValid() : Boolean {
        // Both coordinate strings must be non-null and non-empty. The non-short-circuit and
        // evaluates both checks.
        return !app_campus_coordinate_x.isNullOrEmpty() and !app_campus_coordinate_y.isNullOrEmpty()
    }

    fun getTelephoneNO(): String {
        // Stays empty when the phone field is null or empty.
        var phoneNum = ""
        if (!app_campus_tel.isNullOrEmpty()) {
            // Keeps the text before the first comma, full-width comma, enumeration comma and then
            // space, in that order. For example, "123 456、789" becomes "123 456" and then "123". A
            // leading separator yields an empty string.
            phoneNum = app_campus_tel!!.split(",")[0]
                .split("，")[0]
                .split("、")[0]
                .split(" ")[0]
        }
        return phoneNum
    }

}
