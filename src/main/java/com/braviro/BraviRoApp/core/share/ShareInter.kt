/*
 * Sharer contract: register supplies a Context and must come before share or shareCoupon, which
 * take an optional image, title, text and URL.
 */
package com.braviro.BraviRoApp.core.share

import android.content.Context

interface ShareInter {
    fun register(context: Context)
    fun share(imgPath: String?, title: String?, shareContent: String?, shareWebUrl: String, shareTO: Int)
    fun shareCoupon(imgPath: String?, title: String?, shareContent: String?, shareWebUrl: String, shareTO: Int)
}
