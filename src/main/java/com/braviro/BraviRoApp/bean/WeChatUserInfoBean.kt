/*
 * Holds a WeChat user's openid, unionid, nickname and avatar URL, all nullable.
 */
package com.braviro.BraviRoApp.bean

/**
 * 微信 sns/userinfo 返回的用户信息
 */
class WeChatUserInfoBean {
    var openid: String? = null
    var unionid: String? = null
    var nickname: String? = null
    var headimgurl: String? = null
}
