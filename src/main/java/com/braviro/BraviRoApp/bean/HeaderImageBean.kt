/*
 * Holds a single portrait URL string, null until it is assigned.
 */
package com.braviro.BraviRoApp.bean

/**
 * 头像数据
 */
class HeaderImageBean {
    var stu_app_portrait_url: String? = null
}
