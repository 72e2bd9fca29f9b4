/*
 * Holds one mutable description string for a course coupon entry.
 */
package com.braviro.BraviRoApp.bean

class HasCourseCouponData (var describe:String)
