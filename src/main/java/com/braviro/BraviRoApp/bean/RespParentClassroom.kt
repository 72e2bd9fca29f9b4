/*
 * Holds one page of parent-classroom articles: a page count and a nullable list of article records
 * whose fields are all nullable strings.
 */
package com.braviro.BraviRoApp.bean

/**
 * 家长课堂数据
 * */
class RespParentClassroom {

    var tottalPage=0

    var list:List<RespParentClassroomChild>?=null

    /**
     * Being inner, each child instance keeps a reference to an enclosing RespParentClassroom and
     * cannot be created without one.
     */
    inner class RespParentClassroomChild{

        var app_category_id: String? = null

        var app_news_content: String? = null

        var app_news_cover_img: String? = null

        var app_news_create_time: String? = null

        var app_news_id: String? = null

        var app_news_read: String? = null

        var app_news_share_content: String? = null

        var app_news_share_img: String? = null

        var app_news_share_title: String? = null

        var app_news_share_url: String? = null

        var app_news_status: String? = null

        var app_news_title: String? = null

        var app_news_update_time: String? = null

        var app_sub_category_id: String? = null
    }
}
