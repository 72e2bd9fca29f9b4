/*
 * Bundles the parts of a course-detail response as nullable fields. Paired checks report whether
 * each part is present and non-empty. Nested row types turn status codes into label text, color
 * resource ids and a date line.
 */
package com.braviro.BraviRoApp.bean

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.feture.coupon.CouponData

/**
 * 课程详情信息
 */
class RespCourseDetails {
    var courseDetail: RespCourse.RespCourseChild2? = null//课程详情
    var discountAct: List<CouponData>? = null//活动列表
    var teaEvaluate: TeaEvaluateBean? = null//评价信息
    var courseTable: List<RespCourseTable>? = null//课程表
    var coupon: List<CouponData>? = null//优惠券列表
    var next_class: RespClass? = null//未上课程
    var goodCourse: List<GoodCourseData>? = null//搭配课程

    fun isCourseDetailValid():Boolean = courseDetail != null
    /**
     * Each list check is true only when the list is non-null and has items, because a null list
     * makes the safe call yield null and null == true is false.
     */
    fun isCourseActValid():Boolean = discountAct?.isNotEmpty() == true
    fun isTableValid():Boolean = courseTable?.isNotEmpty() == true
    fun hasCouponValid():Boolean = coupon?.isNotEmpty() == true
    fun hasGoodCourse():Boolean = goodCourse?.isNotEmpty() == true
    fun isTeacherEvaluate():Boolean = teaEvaluate?.class_teacher_evaluate?.isNotEmpty() == true
    /**
     * A next class whose class_id is empty counts as absent, the same as a null next_class.
     */
    fun isCourseNextValid():Boolean = next_class?.class_id?.isNotEmpty() == true
    /**
     * Returns a Boolean, not a number: "12" gives true, while "0", an empty string or a missing
     * teaEvaluate or count all give false.
     */
    fun getStudentEvaluateNumber():Boolean = teaEvaluate?.class_teacher_evaluate_count?.let {
        return@let it.isNotEmpty() && it != "0"
    }?:false

    /**
     * Being inner, each row needs an enclosing RespCourseDetails instance to be built.
     */
    inner class RespCourseTable(
            var curr_id:String,
            var curr_class_date:String?,
            var curr_class_id:String?,
            var curr_status:String?,
            var curr_start_time:String?,
            var curr_end_time:String?,
            var curr_num:String?
    ) {
        /**
         * Codes outside the listed ones, such as "2" or null, give an empty label.
         */
        fun getStatusText():String = when(curr_status) {
            "0" -> "未上课"
            "1" -> "已上课"
            "3" -> "已停班"
            "4" -> "已结束"
            else -> ""
        }
        /**
         * Unlisted codes, including null, get the same color as "0".
         */
        fun getStatusColor():Int = when(curr_status) {
            "0" -> R.color.color_11a665
            "1","3","4" -> R.color.color_666666
            else -> R.color.color_11a665
        }
        /**
         * Only "0" reads as not evaluated, so every other code, including null, reads as
         * evaluated.
         */
        fun getEvalText():String = if(curr_status == "0") "未评价" else "已评价"
        /**
         * With date D, start S and end E this gives "D  S-E" with two spaces, and a null part
         * prints as "null".
         */
        fun getDateText():String = "$curr_class_date  $curr_start_time-$curr_end_time"
    }

    inner class RespClass(
        var class_id:String,
        var class_name:String,
        var class_season_name:String,
        var style:StyleData? = null
    )

    inner class RespDiscountAct(
            var appDiscountActId:String,
            var appDiscountActName:String,
            var appDiscountActYear:String,
            var appDiscountActSubjectId:String,
            var appDiscountActDept:String,
            var appDiscountActSeasonId:String,
            var appDiscountActInsert:String,
            var appDiscountActAdd:String,
            var appDiscountActGradeId:String,
            var appDiscountActBusiness:String,
            var appDiscountActType:String,
            var appDiscountActMoney:String,
            var appDiscountActRate:String,
            var appDiscountActStartTime:String,
            var appDiscountActEndTime:String,
            var appDiscountActCount:String,
            var appDiscountActStatus:String,
            var appDiscountActDelete:String,
            var appDiscountActCreateUser:String,
            var appDiscountActCreateTime:String,
            var appDiscountActUpdateTime:String,
            var appDiscountActUpdateUser:String,
            var appDiscountActDeptId:String,
            var appDiscountActProfitId:String,
            var appDiscountActNote:String,
            var appDiscountActParentId:String,
            var appDiscountActIsParent:String,
            var cartItemList:List<String>
    )
}
