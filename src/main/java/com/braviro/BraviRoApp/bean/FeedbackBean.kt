/*
 * Holds one nullable feedback page URL, which starts as null.
 */
package com.braviro.BraviRoApp.bean

class FeedbackBean {

    /*
反馈页面URL
 */
    var ac_fb_url: String? = null
}
