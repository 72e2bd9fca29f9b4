/*
 * Holds one class's video listing: class fields, a list of VideoItems, and inside each item a list
 * of VideoChildItems with an image, name and URL per video. Every field, both lists included,
 * defaults to null, so readers must handle a missing list at either level.
 */
package com.braviro.BraviRoApp.bean

class OnlineVideoListBean {
    var class_end_date: String? = null
    var class_id: String? = null
    var class_name: String? = null
    var class_no: String? = null
    var class_open_date: String? = null
    var class_season_id: String? = null
    var class_season_name: String? = null
    var class_start_time: String? = null
    var class_status: String? = null
    var class_video: List<VideoItems>? = null


    class VideoItems {
        var curr_evaluste_enabled: String? = null
        var curr_id: String? = null
        var curr_is_evaluste: String? = null
        var curr_no: String? = null
        var curr_status: String? = null
        var video_list: List<VideoChildItems>? = null

        class VideoChildItems {
            var video_img: String? = null
            var video_name: String? = null
            var video_url: String? = null
        }

    }
}
