/*
 * Holds a page of news entries and a page count. Each entry keeps its raw string fields and adds
 * updateTime, which derives a short month-day label from the creation timestamp. RespActivityChild
 * is an inner class, so each entry holds a reference to its outer RespActivity.
 */
package com.braviro.BraviRoApp.bean

import java.text.SimpleDateFormat

class RespActivity {
    var tottalPage = 0
    var list: List<RespActivityChild>? = null

    inner class RespActivityChild {
        var app_news_id: String? = null
        var app_news_title: String? = null
        var app_news_cover_img: String? = null
        var app_news_share_title: String? = null
        var app_news_share_img: String? = null
        var app_category_id: String? = null
        var app_sub_category_id: String? = null
        var app_news_status: String? = null
        var app_news_content: String? = null
        var app_news_create_time: String? = null
        var app_news_update_time: String? = null
        var app_news_share_content: String? = null
        var app_news_share_url: String? = null
        var app_news_read: String? = null

        val updateTime: String
            get() {
                val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val formatter = SimpleDateFormat("MM-dd")
                val time = app_news_create_time
                val t: String
                // A null or empty creation time gives an empty string. Any other value must match
                // yyyy-MM-dd HH:mm:ss, or parse throws ParseException, and only the MM-dd part is
                // returned.
                if (time.isNullOrEmpty()) t = time ?: ""
                else t = formatter.format(f.parse(time))

                return t
            }
    }
}
