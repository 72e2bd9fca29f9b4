/*
 * Holds one cart item's discount activity: its id, a type compared against the CouponType cash and
 * discount constants, an optional money amount, an optional rate and an Int add field.
 */
package com.braviro.BraviRoApp.bean

data class AccountRoule(
    /**
     * 购物车ID
     */
    var cartItemID: String?,

    var appDiscountActId: String?,
    var appDiscountActType: Int,
    var appDiscountActMoney: Float?,
    var appDiscountActRate: Float?,
    var appDiscountActAdd: Int
) {
    fun getCouponMoney() {
        when (appDiscountActType) {
            CouponType.TYPE_CASH-> {
                /**
                 * 现金券
                 */
            }
            CouponType.TYPE_DISCOUNT -> {
                /**
                 *折扣券
                 */
            }
        }
    }
}
