package com.braviro.BraviRoApp.bean

/**
 * All four values are required and non-null, and equality compares every one.
 */
data class OrderListItems(
        var appOrderId: String,//订单编号
        var totalFee: String,//支付金额
        var studentID: String,//学生Id
        var outTradeNo: String//外部交易号
) {
}
