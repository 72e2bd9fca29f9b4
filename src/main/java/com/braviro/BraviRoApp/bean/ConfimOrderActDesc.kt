/*
 * Pairs a discount activity's nullable name with its nullable id.
 */
package com.braviro.BraviRoApp.bean

class ConfimOrderActDesc(
    var appDiscountActName: String?,
    var appDiscountActId: String?
)
