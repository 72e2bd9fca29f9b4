/*
 * Holds one discount rule as a serializable bean and applies it to a price. getRate uses
 * appDiscountActType to choose between subtracting appDiscountActMoney and scaling by
 * appDiscountActRate. canUseCoupon reads appDiscountActAdd. copyInstance produces a separate bean
 * that carries every property, including isRuleEnable.
 */
package com.braviro.BraviRoApp.feture.order

import java.io.Serializable

class DiscountActBean : Serializable {
    /**
     * Only the value 1 makes canUseCoupon return true.
     */
    var appDiscountActAdd: Int=0
    var appDiscountActBusiness: String ?= null
    var appDiscountActClassDiff: String ?= null
    var appDiscountActClassType: Any ?= null
    var appDiscountActCount: Int=0
    var appDiscountActCreateTime: String ?= null
    var appDiscountActCreateUser: String ?= null
    var appDiscountActDelete: Int =0
    var appDiscountActDept: String ?= null
    var appDiscountActDeptId: Any ?= null
    var appDiscountActEndTime: String ?= null
    var appDiscountActGradeId: String ?= null
    var appDiscountActId: String ?= null
    var appDiscountActInsert: Int=0
    var appDiscountActIsParent: Int=0
    var appDiscountActMoney: String ?= null
    var appDiscountActName: String ?= null
    var appDiscountActNote: String ?= null
    var appDiscountActParentId: String ?= null
    var appDiscountActProfitId: Any? = null
    /**
     * Read as a percentage in getRate when type is 2, so 85 keeps 85 percent of the price.
     */
    var appDiscountActRate: Int=0
    var appDiscountActSeasonId: String ?= null
    var appDiscountActSecondBusiness: Any ?= null
    var appDiscountActStartTime: String ?= null
    var appDiscountActStatus: String ?= null
    var appDiscountActSubjectId: String ? = null
    /**
     * getRate acts only on 1 (fixed amount off) and 2 (percentage). Any other value returns the
     * price unchanged.
     */
    var appDiscountActType: Int=0
    var appDiscountActUpdateTime: Any ?= null
    var appDiscountActUpdateUser: Any ?= null
    var appDiscountActYear: String ?= null
    var cartItemList: List<*> ?= null

  
    fun canUseCoupon():Boolean {
        return  appDiscountActAdd == 1
    }

    /**
     * 按规则类型计算优惠后的价格
     * 类型1：减去固定金额；类型2：按比率折算
     */
    fun getRate(classPrice: Double): Double {


        // Starts at the original price. Since the type holds a single value, at most one of the
        // two blocks below changes it.
        var targetValue = classPrice
        //计算优惠，对原价进行操作
        appDiscountActType.takeIf { it == 1 }?.apply {
            //减免金额规则
            targetValue = (appDiscountActMoney.isNullOrEmpty()).let { empty ->
                if (empty)
                //金额为空，返回原值
                    targetValue
                else
                    targetValue - (appDiscountActMoney?.toDouble()
                            ?: throw NullPointerException())



            }

        }
        // Example: a price of 100.0 with rate 85 gives 100.0 * 85 / 100.0 = 85.0. The multiply
        // happens in Double, so there is no integer truncation.
        appDiscountActType.takeIf { it == 2 }?.apply {
            //比率规则
            targetValue = targetValue * appDiscountActRate / 100.toDouble()


        }
        return targetValue

    }



    /**
     * Changing a field on the copy leaves this bean unchanged. The one exception is the contents
     * of cartItemList, because both beans hold the same list reference.
     */
    fun copyInstance():DiscountActBean{
        val bean=DiscountActBean()
        bean.appDiscountActId=appDiscountActId
        bean.appDiscountActName=appDiscountActName
        bean.appDiscountActYear=appDiscountActYear
        bean.appDiscountActSubjectId=appDiscountActSubjectId
        bean.appDiscountActDept=appDiscountActDept
        bean.appDiscountActSeasonId=appDiscountActSeasonId
        bean.appDiscountActInsert=appDiscountActInsert
        bean.appDiscountActAdd=appDiscountActAdd
        bean.appDiscountActGradeId=appDiscountActGradeId
        bean.appDiscountActBusiness=appDiscountActBusiness
        bean.appDiscountActType=appDiscountActType
        bean.appDiscountActMoney=appDiscountActMoney
        bean.appDiscountActRate=appDiscountActRate
        bean.appDiscountActStartTime=appDiscountActStartTime
        bean.appDiscountActEndTime=appDiscountActEndTime
        bean.appDiscountActCount=appDiscountActCount
        bean.appDiscountActStatus=appDiscountActStatus
        bean.appDiscountActDelete=appDiscountActDelete
        bean.appDiscountActCreateUser=appDiscountActCreateUser
        bean.appDiscountActCreateTime=appDiscountActCreateTime
        bean.appDiscountActUpdateTime=appDiscountActUpdateTime
        bean.appDiscountActUpdateUser=appDiscountActUpdateUser
        bean.appDiscountActDeptId=appDiscountActDeptId
        bean.appDiscountActProfitId=appDiscountActProfitId
        bean.appDiscountActNote=appDiscountActNote
        bean.appDiscountActParentId=appDiscountActParentId
        bean.appDiscountActIsParent=appDiscountActIsParent
        bean.appDiscountActClassType=appDiscountActClassType
        bean.appDiscountActSecondBusiness=appDiscountActSecondBusiness
        bean.appDiscountActClassDiff=appDiscountActClassDiff
        bean.cartItemList=cartItemList
        //是否可用
        bean.isRuleEnable=isRuleEnable
        return bean
    }
    /**
     * Starts true for every new bean, and copyInstance carries the current value over to the copy.
     */
    var isRuleEnable = true
}
