/*
 * Builds the reminder that an unpaid order will expire, from the deadline totalTime and a current
 * time passed to getCountDownTime. Both must use one unit, which secondToTime reads as seconds.
 */
package com.braviro.BraviRoApp.bean

data class OrderListCountDownData(var totalTime: Long) {
    fun getCountDownTime(time: Long): String {
        // Once time reaches or passes totalTime the message is empty.
        if (totalTime > time) {
            return "该订单将于" + secondToTime(totalTime - time) + "失效，请尽快支付哦"
        }
        return ""
    }

    /**
     * Leading zero units are dropped but lower ones are kept: 90061 gives 1天1小时1分1秒, 3600 gives
     * 1小时0分0秒, and 0 gives an empty string.
     */
    private fun secondToTime(second: Long): String {
        val days = second / 86400//转换天数
        var second = second % 86400//剩余秒数
        val hours = second / 3600//转换小时
        second %= 3600//剩余秒数
        val minutes = second / 60//转换分钟
        second %= 60//剩余秒数
        if (0L < days) {
            return "$days" + "天" + hours + "小时" + minutes + "分" + second + "秒"
        } else {
            if (hours > 0) {
                return "$hours" + "小时" + minutes + "分" + second + "秒"
            } else {
                if (minutes > 0) {
                    return "$minutes" + "分" + second + "秒"
                } else {
                    if (second > 0) {
                        return second.toString() + "秒"

                    } else {
                        return ""
                    }
                }
            }
        }
    }

}
