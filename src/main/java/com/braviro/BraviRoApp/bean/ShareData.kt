/*
 * Serializable share payload; only imgUrl may be null, title, content and shareUrl are required.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

data class ShareData(
        var title: String,
        var content: String,
        var imgUrl: String?,
        var shareUrl: String
): Serializable
