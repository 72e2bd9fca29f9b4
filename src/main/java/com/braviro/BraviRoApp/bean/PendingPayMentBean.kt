/*
 * Models one pending-payment order with every value held as a nullable string, plus a nested list
 * of per-course order lines, and builds a Chinese expiry notice from the remaining pay time.
 * getCurrentTime parses appPayRestTime as whole seconds, subtracts the caller's value and passes
 * any positive difference to secondToTime, which renders it as days, hours, minutes and seconds.
 * No code in the class assigns its fields, so they hold whatever the code that creates the object
 * sets.
 */
package com.braviro.BraviRoApp.bean

class PendingPayMentBean{
    var appAccCardTotalCost: String? = null                               //财智豆
    var appActualPrice: String? = null                                    //实际支付金额
    var appBookOldTotalPrice: String? = null                              //往期总价
    var appBusinessType: String? = null                                   //订单类型
    var appClassOldTotalPrice: String? = null                          //syn价格
    var appDetailBookOldPrice: String? = null                           //往期总价
    var appDiscountActDesc: List<ConfimOrderActDesc>? = null            //详细折扣信息
    var appDiscountTotalPrice: String? = null                           //优惠金额
    var appOrderId: String? = null                                      //订单号
    var appOrderPrice: String? = null                                   //订单金额
    var appOutTradeNo: String? = null                                   //支付单号
    /**
     * Read-only and initialised to null here; getCurrentTime reads it as a count of seconds, so it
     * must hold digits that fit a Long.
     */
    val appPayRestTime: String? = null                                  //支付剩余时间
    var appPayStatus: String? = null                                    //支付状态
    var appPayTimeEnd: String? = null                                   //支付时间
    var appPayTimeStart: String? = null                                   //支付时间
    var appPayType: String? = null                                      //支付类型
    var appStuId: String? = null                                        //学生id
    var appStuNumber: String? = null                                    //学号
    var appTotalFee: String? = null                                     //交易总额
    var appTradeType: String? = null                                    //支付方式
    var appTransactionId: String? = null                                //流水号
    var isOnLine: String? = null
    /**
     * Read-only list of the order's per-course lines, starting as null.
     */
    val orderDetailList: MutableList<OrderDetailList>? = null                  //订单明细列表

    /**
     * Returns the expiry notice only while appPayRestTime exceeds times, otherwise an empty
     * string. Example: rest time "3700" and times 100 leave 3600 seconds, shown as 1小时0分0秒. A null
     * rest time makes the !! throw NullPointerException, and text that is not a whole number makes
     * toLong throw NumberFormatException.
     */
    fun getCurrentTime(times:Long):String{
        return if (appPayRestTime?.toLong()!! > times){
            "该订单将于${secondToTime(appPayRestTime?.toLong()!!-times)}失效，课程将退回至购课袋"
        }else{
            ""
        }
    }

    /**
     * Splits a second count into units with integer division and remainders, dropping only leading
     * zero units: 90061 gives 1天1小时1分1秒, while 3600 gives 1小时0分0秒. Zero or any negative input
     * yields an empty string, because Kotlin remainders keep the dividend's sign, so no unit is
     * positive.
     */
    fun secondToTime(second:Long):String{
        var days:Long = second / 86400
        var hours:Long = (second % (86400)) / 3600
        var minute:Long = (second % (86400) % 3600) / 60
        // This local shadows the parameter, so from here on second means only the leftover 0 to 59
        // seconds.
        var second:Long = (second % (86400) % 3600) % 60
        if (0 < days){
            return days.toString()+"天" + hours +"小时"+ minute+"分"+second+"秒"
        }else if(hours > 0 ){
            return hours.toString()+"小时"+ minute+"分"+second+"秒"
        }else if(minute > 0){
            return minute.toString()+"分"+second+"秒"
        }else if(second > 0){
            return second.toString()+"秒"
        }else{
            return ""
        }
    }

    /**
     * One course line inside the order, again all nullable strings, carrying its own pay, refund
     * and rest-time values.
     */
    class OrderDetailList{
        var appDetailAccCardCost: String? = null                        //财智豆
        var appDetailBookId: String? = null                             //往期id
        var appDetailBookOldPrice: String? = null                       //往期原价
        var appDetailClassId: String? = null                            //课程id
        var appDetailClassNo: String? = null                            //课程编号
        var appDetailClassOldPrice: String? = null                      //SYN价格
        var appDetailCreateTime: String? = null                         //创建时间
        var appDetailDiscountActPrice: String? = null                   //优惠金额
        var appDetailDiscountCouponPrice: String? = null
        var appDetailDiscountId: String? = null
        var appDetailDiscountPrice: String? = null
        var appDetailEndTime: String? = null
        var appDetailEntyType: String? = null
        var appDetailId: String? = null
        var appDetailOutRefundNo: String? = null
        var appDetailOutTradeNo: String? = null // 订单号
        var appDetailPayStatus: String? = null
        var appDetailPayType: String? = null
        var appDetailPrice: String? = null                          //实际支付金额
        var appDetailRefundEndTime: String? = null
        var appDetailRefundStartTime: String? = null
        var appDetailRestTime: String? = null
        var appDetailTransactionId: String? = null
        var appDiscountActId: String? = null
        var appOrderId: String? = null
        var appPayRestTime: String? = null
        var appStuId: String? = null
        var appStuNumber: String? = null
        var classCampusId: String? = null
        var classCampusName: String? = null                             //校区
        var classEndDate: String? = null
        var classGradeName: String? = null                              //年级
        var className: String? = null                                       //课程名称
        var classOpenDate: String? = null
        var classSeasonName: String? = null
        var classStartTime: String? = null                              //开课时间
        var classSubjectName: String? = null
        var classTeacherId: String? = null
        var classTeacherName: String? = null
        var isOnLine: String? = null
        var seasonStyle: StyleData? = null
    }
}
