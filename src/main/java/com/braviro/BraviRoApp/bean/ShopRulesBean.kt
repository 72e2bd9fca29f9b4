/*
 * Holds discount activity data in two nullable lists, both Serializable and with every field a
 * nullable string. Entries of the first list can work out their own discount amount from a class
 * price and report whether their flag marks them usable as a coupon. Entries of the second list
 * only carry raw activity fields and have no behaviour.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

class ShopRulesBean : Serializable {
    var appDiscountActVoList: List<AppDiscountActVoList>? = null
    var appDiscountActList: List<AppDiscountActList>?=null

    class AppDiscountActVoList: Serializable {
        var appDiscountActAdd: String? = null
        var appDiscountActId: String? = null
        var appDiscountActMoney: String? = null
        var appDiscountActRate: String? = null

        //1固定金额优惠 2按百分比优惠
        var appDiscountActType: String? = null
        var cartItemId: String? = null

        /**
         * Returns a discount amount, not a rate. Type "1" returns the fixed money value as is, and
         * type "2" returns classPrice times the percentage: a price of 200 with rate "15" gives
         * 200 * 0.15 = 30. Any other type, or a null or empty value for the chosen type, gives 0.
         * A non-numeric string makes toFloat throw NumberFormatException.
         */
        fun getRate(classPrice: Float): Float {
            if (appDiscountActType == "1") {
                if (!appDiscountActMoney.isNullOrEmpty()) {
                    return appDiscountActMoney!!.toFloat()
                }
            } else if (appDiscountActType == "2") {
                if (!appDiscountActRate.isNullOrEmpty()) {
                    return classPrice * (appDiscountActRate!!.toFloat() / 100)
                }
            }
            return 0f
        }

        /**
         * True only when appDiscountActAdd is exactly "1"; null or any other value gives false.
         */
        fun canUserCoupon() = "1" == appDiscountActAdd
    }

    class AppDiscountActList: Serializable {
        var appDiscountActAdd: String? = null//是否能做为优惠券使用（0否，1是）
        var appDiscountActBusiness: String? = null//业务使用
        var appDiscountActCount: String? = null//活动数量
        var appDiscountActCreateTime: String? = null
        var appDiscountActCreateUser: String? = null
        var appDiscountActDelete: String? = null
        var appDiscountActDept: String? = null
        var appDiscountActDeptId: String? = null
        var appDiscountActEndTime: String? = null//截止时间
        var appDiscountActGradeId: String? = null
        var appDiscountActId: String? = null
        var appDiscountActInsert: String? = null
        var appDiscountActIsParent: String? = null
        var appDiscountActMoney: String? = null
        var appDiscountActName: String? = null
        var appDiscountActNote: String? = null
        var appDiscountActParentId: String? = null
        var appDiscountActProfitId: String? = null
        var appDiscountActRate: String? = null//active_type=2时有值
        var appDiscountActSeasonId: String? = null//适用季度
        var appDiscountActStartTime: String? = null
        var appDiscountActStatus: String? = null
        var appDiscountActSubjectId: String? = null
        var appDiscountActType: String? = null
        var appDiscountActUpdateTime: String? = null
        var appDiscountActUpdateUser: String? = null
        var appDiscountActYear: String? = null
    }
}
