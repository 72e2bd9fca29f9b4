/*
 * Holds the openid and unionid returned by WeChat authorisation, both nullable.
 */
package com.braviro.BraviRoApp.feture.login

/**
 * 微信 oauth2/access_token 的返回
 */
class WechatAuthData {
    var openid: String? = null
    var unionid: String? = null
}
