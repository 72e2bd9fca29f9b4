/*
 * Holds one coupon template record as nullable strings plus two mutable UI flags, and turns it
 * into display values. Its methods format the validity window as a date range, map the type code
 * and the claim flag to labels, and parse the money field to a float. None of the methods reads or
 * changes isSelect or isExpand.
 */
package com.braviro.BraviRoApp.feture.coupon

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Because this is a data class, equals and hashCode also compare isSelect and isExpand, so
 * toggling either flag makes otherwise equal records unequal.
 */
data class CouponData(
        var appDiscountTemplateId: String?,
        var appDiscountActName: String?,
        var appDiscountTemplateName: String?,
        var appDiscountTemplatePlatform: String?,
        var appDiscountTemplateChannel: String?,
        var appDiscountCode: String?,
        var appDiscountTemplateType: String?,
        var appDiscountTemplateCondition: String?,
        var appDiscountTemplateInsert: String?,
        var appDiscountTemplateMoney: String?,
        var appDiscountTemplateRate: String?,
        var appDiscountTemplateOverlay: String?,
        var appDiscountTemplateStatus: String?,
        var appDiscountTemplateDelete: String?,
        var appDiscountTemplateCreateUser: String?,
        var appDiscountTemplateDeptId: String?,
        var appDiscountTemplateProfitId: String?,
        var appDiscountTemplateCount: String?,
        var appDiscountTemplateStartTime: String?,
        var appDiscountTemplateEndTime: String?,
        var appDiscountTemplateClassSecondSubject: String?,
        var appDiscountTemplateClassNumber: String?,
        var appDiscountCreateTime: String?,
        var appDiscountTemplatePerLimit: String?,
        var appDiscountTemplateMinPoint: String?,
        var appDiscountTemplateNote: String?,
        var appDiscountTemplatePublishCount: String?,
        var appDiscountTemplateReceiveCount: String?,
        var appDiscountTemplateUsedCount: String?,
        var appDiscountTemplateEnableTime: String?,
        var appDiscountTemplateValidType: String?,
        var appDiscountTemplateMemberLevel: String?,
        var appDiscountTemplateUpdateTime: String?,
        var appDiscountTemplateUpdateUser: String?,
        var appDiscountTemplateDesc: String?,
        var appDiscountActNote: String?,
        var lingqu: String?,
        var isSelect: Boolean = false,
        var isExpand: Boolean = false
) : Serializable {


    // @Throws exposes the checked ParseException to Java callers, since parsing happens inside.
    @Throws(ParseException::class)
    fun getStartAndEndTimeStr(): String {
        // Both times must be present. Otherwise the empty string is returned, so callers get no
        // range rather than half of one.
        if (!appDiscountTemplateStartTime.isNullOrEmpty()
                && !appDiscountTemplateEndTime.isNullOrEmpty()) {
            val sdf1 = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
            val sdf2 = SimpleDateFormat("yyyy-MM-dd")
            // SimpleDateFormat.parse throws ParseException when the text does not match the
            // pattern from its start. Any trailing text after a match is ignored.
            val d1 = sdf1.parse(appDiscountTemplateStartTime)
            val d2 = sdf1.parse(appDiscountTemplateEndTime)
            val start = sdf2.format(d1)
            val end = sdf2.format(d2)
            // The result is the yyyy-MM-dd part of each time, joined by "至".
            return start + "至" + end
        }
        return ""
    }

    fun getLingQuStatusStr(): String {
        return if (canLingQu()) "立即领取" else "已领取"
    }

    fun getCouponTypeDesc(): String {
        // Only the codes "0" and "1" are recognised; any other value, null included, falls to
        // "未知".
        return when (appDiscountTemplateType) {
            "0" -> "现金券"
            "1" -> "折扣券"
            else -> "未知"
        }
    }

    fun canLingQu(): Boolean {
        // The nullable equals returns false for a null lingqu, so a missing flag is treated as not
        // claimable.
        return lingqu.equals("0")
    }

    fun getDiscountPrice(): Float {
        // A null or empty value yields 0F. Otherwise toFloat parses it, so "12.5" gives 12.5F and
        // a non-numeric value throws NumberFormatException.
        return if (appDiscountTemplateMoney.isNullOrEmpty()) 0F
        else appDiscountTemplateMoney?.toFloat()!!
    }

}
