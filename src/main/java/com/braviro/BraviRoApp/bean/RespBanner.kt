/*
 * Banner record whose image getters return an empty string in place of null.
 */
package com.braviro.BraviRoApp.bean

class RespBanner {
     var app_banner_name: String? = null
     var app_banner_img: String? = null
     var app_banner_img_url: String? = null
     var app_banner_bg_img: String? = null
     var app_banner_cont: String? = null      //Banner描述
     var app_banner_thumb: String? = null//Banner分享
    fun getImage(): String {
        return app_banner_img ?: ""
    }


    /**
     * Reads app_banner_thumb, not app_banner_img.
     */
    fun getShareImage(): String {
        return app_banner_thumb?:""
    }
}
