/*
 * Wraps a mutable list of coupon entries in one holder object.
 */
package com.braviro.BraviRoApp.bean

import com.braviro.BraviRoApp.feture.coupon.CouponData

class HasCourseActData (var list:ArrayList<CouponData>)
