/*
 * Holds the details of one order as mutable properties: totals, payment and identifiers on
 * OrderDetailsBean, one OrderItemVoListBean per entry in orderItemVoList, and discount-activity
 * name and id pairs in discountActDescs. Every property of the two bean classes is nullable and
 * starts as null. Prices, times and flags are all kept as strings, so readers must null-check and
 * parse them before any arithmetic or comparison.
 */
package com.braviro.BraviRoApp.bean

class OrderDetailsBean {

    var id: String? = null
    var discountIds: String? = null
    var discountTotalPrice: String? = null
    var accCardTotalCost: String? = null
    var totalFee: String? = null
    var outTradeNo: String? = null
    var stuId: String? = null
    var actualPrice: String? = null
    var payType: String? = null
    var payTime: String? = null
    var transactionId: String? = null
    var updateTime: String? = null
    var payDate: String? = null
    /**
     * Per-item rows of the order; this stays null, not empty, until something assigns it.
     */
    var orderItemVoList: List<OrderItemVoListBean>? = null
    var orderPrice: String? = null//原价
    var classOldTotalPrice: String? = null//班级原价
    var bookOldTotalPrice: String? = null//书籍价格
    var appOrderId: String? = null
    var userId: String? = null
    var tradeType: String? = null
    var payStatus: String? = null
    var discountActTotalPrice: String? = null//优惠活动总价
    /**
     * One entry per discount activity applied, each pairing a display name with its id.
     */
    var discountActDescs: List<ConfimOrderActDesc>? = null
    /**
     * Kept as a string like the prices, so any countdown arithmetic needs parsing first.
     */
    var countDown: String? = null


    /**
     * Unlike the other beans, both values must be passed at construction, though either may be
     * null.
     */
    class ConfimOrderActDesc(var appDiscountActName: String?, var appDiscountActId: String?)
    /**
     * Its own price fields (price, actualPrice, classOldPrice, bookOldPrice, discountPrice,
     * accCardCost) are strings too, and nothing here ties them to the order-level totals.
     */
    class OrderItemVoListBean {

        var startNo: String? = null
        var accCardCost: String? = null
        var registId: String? = null
        var createTime: String? = null
        var gradeName: String? = null
        var actualPrice: String? = null
        var payDate: String? = null

        var payStatus: String? = null
        var appDetailBookId: String? = null
        var classOldPrice: String? = null
        var updateTime: String? = null
        var teacherName: String? = null
        var itemDesc: String? = null
        var classId: String? = null
        var userId: String? = null
        var refundUpdateTime: String? = null
        var stuNumber: String? = null
        var appOrderDetailId: String? = null
        var price: String? = null
        var seasonName: String? = null
        var outRefundNo: String? = null
        var campusId: String? = null
        var classNo: String? = null
        var bookOldPrice: String? = null
        var campusName: String? = null
        var payType: String? = null
        var outTradeNo: String? = null
        var classSubjectName: String? = null
        var id: String? = null
        var stuId: String? = null
        var teacherId: String? = null
        var openDate: String? = null
        var refundStartTime: String? = null
        var payTime: String? = null
        var endDate: String? = null
        var isOnLine: String? = null
        /**
         * The only property of this class that is not a String.
         */
        var seasonStyle: StyleData? = null
        var appOrderId: String? = null
        var entyType: String? = null
        var discountPrice: String? = null
        var endNo: String? = null
        var discountActId: String? = null
        var className: String? = null
        var classStartTime: String? = null
        var bookIds: String? = null
        var orderId: String? = null
    }
}
