/*
 * Wraps a nullable list of MyCouponData, which is null until set.
 */
package com.braviro.BraviRoApp.bean

class MyCouponListData {

    var list: List<MyCouponData>? = null

}
