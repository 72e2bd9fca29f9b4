package com.braviro.BraviRoApp.bean

/**
 * 优惠券种类
 */
object CouponType {
    /**
     * 现金券
     */
    const val TYPE_CASH = 0
    /**
     * 折扣券
     */
    const val  TYPE_DISCOUNT = 1
}
