/*
 * Maps a platform key to a sharer: TYPE_WECHAT gives a WechatShare already registered with the
 * context, and any other key gives null.
 */
package com.braviro.BraviRoApp.core.share

import android.content.Context

class ShareFactory {
    companion object {
        /**
         * 根据参数 平台 获取分享类
         */
        fun getPlatForm(context: Context, type: String): ShareInter? =
                if (type == SharePLatform.TYPE_WECHAT) WechatShare().apply { register(context) } else null
    }
}
