/*
 * Defines the string codes that mark a coupon as cash or discount.
 */
package com.braviro.BraviRoApp.feture.coupon

object CouponType {
    const val TYPE_CASH = "0" // 现金代金券
    const val TYPE_DISCOUNT = "1" // 折扣代金券
}
