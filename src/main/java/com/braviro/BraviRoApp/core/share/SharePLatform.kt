/*
 * Constants for the platform key and the two share target codes.
 */
package com.braviro.BraviRoApp.core.share

object SharePLatform {
    val TYPE_WECHAT = "TYPE_WECHAT"
    val SHARE_TYPE_MOMENT = 0
    val SHARE_TYPE_SESSION = 1
}
