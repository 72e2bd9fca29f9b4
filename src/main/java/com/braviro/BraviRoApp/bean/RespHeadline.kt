/*
 * Holds one page of headline entries together with a total page count. Each entry is a
 * serializable set of nullable string fields, all null until filled. An entry can also turn its
 * stored update timestamp into a shorter month-day text for display.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat

class RespHeadline {
    var tottalPage: Int = 0
    var list: List<RespHeadlineChild>? = null


    /**
     * As an inner class, each entry keeps a reference to the enclosing RespHeadline and needs an
     * outer instance to be created.
     */
    inner class RespHeadlineChild : Serializable {
        val serialVersionUID = 4353L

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
        var app_news_share_url: String? = null
        var app_news_share_content: String? = null
        var app_news_read: String? = null

        /**
         * Parses the update time with the pattern year-month-day hour:minute:second and formats it
         * back as month-day only; null or empty input returns an empty string, and non-matching
         * text throws ParseException.
         */
        @Throws(ParseException::class)
        fun getUpdateTime(): String {
            val sourceFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val targetFormat = SimpleDateFormat("MM-dd")
            return if (app_news_update_time.isNullOrEmpty()) app_news_update_time
                    ?: "" else targetFormat.format(sourceFormat.parse(app_news_update_time))
        }
    }
}
