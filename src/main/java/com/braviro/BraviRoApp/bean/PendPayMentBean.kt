/*
 * Holds one page of pending payment orders: the page counters, a list of order records, and, for
 * each record, the order items that make it up. Every value, prices and times included, is a
 * nullable String that starts as null, so readers must null-check and parse before doing
 * arithmetic or comparisons.
 */
package com.braviro.BraviRoApp.bean

class PendPayMentBean {
    var current:String ?= null
    var pages:String ?= null
    /**
     * This is null, rather than empty, when nothing has set it, so iterate with a safe call.
     */
    var records:List<RecordsList> ?= null
    /**
     * One order, holding totals for the whole order; the per-item amounts sit in the nested item
     * list.
     */
    class RecordsList{
        var accCardTotalCost:String ?= null
        var actualPrice:String ?= null
        var appOrderId:String ?= null
        var bookOldTotalPrice:String ?= null
        var classOldTotalPrice:String ?= null
        var createTime:String ?= null
        var discountTotalPrice:String ?= null
        var id:String ?= null
        var outTradeNo:String ?= null
        val countDown:String ?= null
        var totalFee:String ?= null
        val orderItemVoList:List<OrderItemVoListBean> ?= null
        /**
         * One line of an order, tied to its order through appOrderId and carrying class, student,
         * teacher and payment fields.
         */
        class OrderItemVoListBean{
            var accCardCost:String ?= null
            var actualPrice:String ?= null
            var appOrderDetailId:String ?= null
            var appOrderId:String ?= null
            var bookOldPrice:String ?= null
            var campusId:String ?= null
            var campusName:String ?= null
            var classId:String ?= null
            var className:String ?= null
            var classNo:String ?= null
            var classOldPrice:String ?= null
            var classStartTime:String ?= null
            var classSubjectName:String ?= null
            var createTime:String ?= null
            var discountPrice:String ?= null
            var endDate:String ?= null
            var endNo:String ?= null
            var entyType:String ?= null
            var gradeName:String ?= null
            var id:String ?= null
            var isOnLine:String ?= null
            var itemDesc:String ?= null
            var openDate:String ?= null
            var orderId:String ?= null
            var outRefundNo:String ?= null
            var outTradeNo:String ?= null
            var payStatus:String ?= null
            var payType:String ?= null
            var price:String ?= null
            var registId:String ?= null
            var seasonName:String ?= null
            var startNo:String ?= null
            var stuId:String ?= null
            var stuNumber:String ?= null
            var teacherId:String ?= null
            var teacherName:String ?= null
            var updateTime:String ?= null
            /**
             * This is the only item field that is not a String; with no import present, StyleData
             * resolves from this same package.
             */
            var seasonStyle:StyleData ?= null
        }
    }
}
