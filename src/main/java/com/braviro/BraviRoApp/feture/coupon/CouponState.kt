/*
 * String status codes for unused, used and expired coupons.
 */
package com.braviro.BraviRoApp.feture.coupon

object CouponState {
    /**优惠券未使用*/
    const val STATE_NOT_USED = "0"
    /**优惠券已使用*/
    const val STATE_USED = "1"
    /**优惠券已过期*/
    const val STATE_OVER_DUE = "2"
}
