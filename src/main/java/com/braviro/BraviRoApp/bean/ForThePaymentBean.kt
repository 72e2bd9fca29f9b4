/*
 * Holds a list of paid or refunded orders. Each record keeps class, season, campus, teacher, price
 * and payment fields as the server's strings. Records are Serializable, so a single record can be
 * passed as a Serializable extra. Every field is nullable and starts as null.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

/**
 * 已缴费 / 已退款订单列表
 */
class ForThePaymentBean {
    var records: MutableList<RecordsListBean>? = null

    /**
     * 一条缴费记录；金额与时间按服务端给出的字符串原样显示
     */
    class RecordsListBean : Serializable {
        var seasonName: String? = null
        /**
         * The season style is a nested object, unlike the plain strings around it.
         */
        var seasonStyle: StyleData? = null
        var className: String? = null
        var classNo: String? = null
        var openDate: String? = null
        var endDate: String? = null
        var classStartTime: String? = null
        var campusName: String? = null
        var teacherName: String? = null
        var classOldPrice: String? = null
        var bookOldPrice: String? = null
        var discountPrice: String? = null
        var discountActPrice: String? = null
        var accCardCost: String? = null
        var payPrice: String? = null
        var outTradeNo: String? = null
        var orderId: String? = null
        /** 支付方式 "0"-"4" */
        var payType: String? = null
        /** "1" 为线上订单 */
        var isOnLine: String? = null
        var createTime: String? = null
        var payTime: String? = null
        var refundStartTime: String? = null
    }
}
