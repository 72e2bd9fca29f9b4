/*
 * Holds a serializable price breakdown: overall price, discount and actual amounts as strings,
 * plus an optional per-class list repeating those amounts.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

//课程优惠明细
class ShopDiscountBean :Serializable{
    var classActList:List<ClassActList>?=null
    var price: String?=null
    var discountPrice: String?=null
    var actualPrice: String?=null

    /**
     * One list entry, which ties a discount activity's id, name and number to a single class.
     */
    class ClassActList: Serializable {
        var discountActId: String? = null
        var discountActName: String? = null
        var discountActNo: String? = null
        var price: String? = null
        var discountPrice: String? = null
        var actualPrice: String? = null
        var className: String? = null
        var classId: String? = null
        var classNo: String? = null
    }
}
