/*
 * Filter tag holding a name and a status, both null until assigned.
 */
package com.braviro.BraviRoApp.bean

/**
 * 筛选的tag
 * */
class ScreeningBean {
    var class_name: String? = null
    var class_status: String? = null
}
