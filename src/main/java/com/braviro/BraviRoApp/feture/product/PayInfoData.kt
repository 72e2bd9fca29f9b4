/*
 * Holds the payment parameters returned for a placed order. The WeChat app-payment fields are all
 * nullable strings.
 */
package com.braviro.BraviRoApp.feture.product

/**
 * 下单后服务端返回的支付参数
 */
class PayInfoData {
    /** 微信 APP 支付参数，原样传给 PayReq */
    var wxPayAppOrderResult: WxPayData? = null

    class WxPayData {
        var appId: String? = null
        var partnerId: String? = null
        var prepayId: String? = null
        var nonceStr: String? = null
        var timeStamp: String? = null
        var packageValue: String? = null
        var sign: String? = null
    }
}
