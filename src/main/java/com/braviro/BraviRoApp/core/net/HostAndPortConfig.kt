/*
 * Maps a HostType to a base URL string. WECHAT gets its own host. GRADE and every other type, such
 * as HOME or TOP, keep the default host assigned before the when.
 */
package com.braviro.BraviRoApp.core.net

object HostAndPortConfig {

    /**
     * 根据 type 类型设置url
     */
    fun getHostAndUrl(type: HostType): String {
        var mUrl = ServerUrl.of("https://api.app.example")
        when (type) {
            HostType.GRADE -> {
                mUrl = ServerUrl.of("https://api.app.example")
            }
            HostType.WECHAT -> {
                mUrl = ServerUrl.of("https://api.weixin.qq.com")
            }
            else -> {
            }
        }
        return mUrl
    }
}
