/*
 * Carries a single text message as the payload of a coupon event.
 */
package com.braviro.BraviRoApp.core.event

class CouponEvent(val msg:String)
