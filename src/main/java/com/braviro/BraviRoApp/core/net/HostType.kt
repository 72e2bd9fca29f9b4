/*
 * Lists the host kinds that NetWorkConfig passes to HostAndPortConfig to pick base URLs.
 */
package com.braviro.BraviRoApp.core.net

enum class HostType {
    WECHATPAY, GRADE, HOME, WECHAT,TOP
}
