/*
 * Holds one coupon record as mutable fields and derives display text from them. The date getters
 * parse the stored start and end timestamps with a "yyyy-MM-dd hh:mm:ss" pattern and reformat them
 * as date-only strings. The template type and channel fields map to a label and a flag.
 */
package com.braviro.BraviRoApp.bean

import java.text.SimpleDateFormat

class MyCouponData {

    var appDiscountId: String? = null
    var appDiscountStudentId: String? = null
    var appDiscountTemplateId: String? = null
    var appDiscountStartTime: String? = null
    var appDiscountEndTime: String? = null
    var appDiscountOrderId: String? = null
    var appDiscountOrderItemId: String? = null
    var appDiscountStatus: Int = 0
    var appDiscountShare: String? = null
    var appDiscountCreateTime: String? = null
    var appDiscountUpdateTime: String? = null
    var appDiscountUpdateUser: String? = null
    var appDiscountDelete: Int = 0
    var appDiscountDesc: String? = null
    var appDiscountCode: String? = null
    var appDiscountTemplateChannel: String? = null
    var appDiscountTemplateMoney: Double = 0.0
    var appDiscountTemplateRate: Int = 0
    var appDiscountTemplateName: String? = null
    var isExpand: Boolean = false
    var appDiscountStyle: String? = null

    var appDiscountTemplateType: Int = 0
    var appDiscountUseTime: String? = null

    /**
     * Returns "" unless both times are non-empty; otherwise it joins the start and end dates with
     * "至".
     */
    val startAndEndTimeStr: String
        get() {
            if (!appDiscountStartTime.isNullOrEmpty() && !appDiscountEndTime.isNullOrEmpty()) {
                return format.format(simpleDateFormat.parse(appDiscountStartTime)) + "至" + format.format(simpleDateFormat.parse(appDiscountEndTime))
            }
            return ""
        }
    /**
     * The getters above read these formatters only when called, so declaring them later works;
     * parse throws ParseException for text that does not match the pattern.
     */
    var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
    var format = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Empty when the start time is null or empty, otherwise its date part, using the second pair
     * of formatters.
     */
    val startTime: String
        get() {
            var startTime = ""
            if (!appDiscountStartTime.isNullOrEmpty()) {
                startTime = format1.format(simpleDateFormat1.parse(appDiscountStartTime))
            }
            return startTime
        }
    /**
     * Works like startTime, but reads appDiscountEndTime.
     */
    val endTime: String
        get() {
            var startTime = ""
            if (!appDiscountEndTime.isNullOrEmpty()) {
                startTime = format1.format(simpleDateFormat1.parse(appDiscountEndTime))
            }
            return startTime
        }
    var simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
    var format1 = SimpleDateFormat("yyyy-MM-dd")

    /**
     * @return 判断优惠券是否是礼包优惠券
     */
    val isGiftCoupon: Boolean
        get() {
            // A null channel or any value other than "4" gives false.
            return "4" == appDiscountTemplateChannel
        }

    val couponTypeDesc: String
        get() {
            // Type 0 is a cash coupon and type 1 is a discount coupon; any other value falls
            // through to "未知".
            when (appDiscountTemplateType) {
                0 -> return "现金券"
                1 -> return "折扣券"
            }
            return "未知"
        }

    val discountPrice: Float
        get() {
            // Converts the Double amount to Float, which may drop precision.
            return appDiscountTemplateMoney.toFloat()
        }
}
