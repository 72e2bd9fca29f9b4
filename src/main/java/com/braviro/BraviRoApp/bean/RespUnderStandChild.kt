/*
 * One about-us item: id, name, content, thumbnail and share text and URL, each a nullable string
 * that stays null until set.
 */
package com.braviro.BraviRoApp.bean

/**
 * “关于我们”的子项目
 * */
class RespUnderStandChild {

    var app_about_jr_content: String? = null

    var app_about_jr_id: String? = null

    var app_about_jr_name: String? = null

    var app_about_jr_share_content: String? = null

    var app_about_jr_share_url: String? = null

    var app_about_jr_thumb: String? = null
}
