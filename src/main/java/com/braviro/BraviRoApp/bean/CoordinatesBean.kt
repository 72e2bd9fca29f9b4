/*
 * Holds a campus's area, name, coordinates, address and phone as nullable strings; isLngLatValid
 * is true only when both coordinate strings are non-null and non-empty.
 */
package com.braviro.BraviRoApp.bean

/**
 * 分校坐标信息
 */
class CoordinatesBean {
    var app_area_id: String? = null
    var app_area_name: String? = null
    var app_campus_id: String? = null
    var app_campus_name: String? = null
    var app_campus_coordinate_x: String? = null
    var app_campus_coordinate_y: String? = null
    var app_campus_address: String? = null
    var app_campus_tel: String? = null

    /**
     * 经纬度是否有效
     */
    fun isLngLatValid() = !app_campus_coordinate_x.isNullOrEmpty() && !app_campus_coordinate_y.isNullOrEmpty()
}
