/*
 * Turns millisecond timestamps passed as decimal strings into display text: Chinese relative
 * phrases for recent times, or dates and times through SimpleDateFormat patterns with
 * Locale.CHINA. It also turns a date string back into a seconds timestamp, turns a count of
 * seconds into clock text, and formats the current year and month. The only state is three
 * millisecond spans set once in init and read by getTime. Empty input gives an empty string, while
 * non-numeric input makes toLong throw NumberFormatException.
 */
package com.braviro.BraviRoApp.utils

import android.text.TextUtils
import android.util.Log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    //静态变量
    private var DAY: Long = 0
    private var HOUR: Long = 0
    private var MINUTE: Long = 0


    //静态代码块初始化变量
    init {
        // MINUTE is 60,000 ms, HOUR is 3,600,000 ms and DAY is 86,400,000 ms.
        MINUTE = 1000 * 60
        HOUR = MINUTE * 60
        DAY = HOUR * 24
    }

    /**
     * A time 90 minutes old gives betweenTime 5,400,000, which is at least HOUR and below DAY, so
     * 5,400,000 / 3,600,000 = 1 gives "1小时前". A future timestamp gives a negative span, which is
     * below MINUTE and reads "刚刚".
     */
    fun getTime(time: String): String {
        if (time.isEmpty())
            return ""

        var timeStr = ""
        val milliSecond = time.toLong()
        //获取当前时间
        val curTimeMill = Date().time
        val betweenTime = curTimeMill - milliSecond
        if (betweenTime < MINUTE) {
            timeStr = "刚刚"
        } else if (betweenTime < HOUR) {
            timeStr = ((betweenTime / MINUTE).toInt()).toString() + "分钟前"
        } else if (betweenTime < DAY) {
            timeStr = ((betweenTime / HOUR).toInt()).toString() + "小时前"
        } else if (betweenTime < DAY * 3) {
            timeStr = ((betweenTime / DAY).toInt()).toString() + "天前"
        } else if (betweenTime >= DAY * 3) {
            timeStr = getDate(time)
        }
        return timeStr
    }

    fun getDate(time: String): String {
        if (TextUtils.isEmpty(time)) {
            return ""
        }
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // callers.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val timeLong = time.toLong()
        val date = Date(timeLong)
        return sdf.format(date)

    }

    fun turnServerTime(timeString: String): String {
        // "M-d" leaves month and day unpadded, unlike the "MM-dd" used by the other wrappers.
        return turnDateTime(timeString, "yyyy-M-d HH:mm")
    }

    fun turnPayTime(timeString: String): String {
        return turnDateTime(timeString, "yyyy-MM-dd HH:mm")
    }

    fun turnDateTime(timeString: String): String {
        return turnDateTime(timeString, "yyyy-MM-dd HH:mm:ss")
    }

    fun getDateTime(timeString: String): String {
        return turnDateTime(timeString, "yyyy-MM-dd")
    }

    fun getMonthDayTime(timeString: String): String {
        return turnDateTime(timeString, "MM-dd HH:mm")
    }

    fun getMonthAndDayTime(timeString: String): String {
        return turnDateTime(timeString, "MM-dd")
    }

    /**
     * @param timeString:时间戳
     * @param timeStyle:时间类型
     * @return
     */
    private fun turnDateTime(timeString: String, timeStyle: String): String {
        if (TextUtils.isEmpty(timeString)) {
            return ""
        }
        val timeLong = timeString.toLong()
        val date = Date(timeLong)
        val format = SimpleDateFormat(timeStyle, Locale.CHINA)
        return format.format(date)
    }

    //时间转时间戳
    fun dateToStamp(s: String): String {
        var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date = sdf.parse(s)
        var res = (date.time / 1000).toString()
        if (res.isEmpty()) {
            return "0"
        }
        return res

    }

    /**
     * 秒数转化为时分秒
     *
     * @param time
     * @return
     */
    fun secToTime(time: Int): String {
        var timeStr: String = ""
        val hour: Int
        var minute: Int
        val second: Int
        if (time <= 0) {
            return "00:00"
        } else {
            minute = time / 60
            if (minute < 60) {
                second = time % 60
                timeStr = unitFormat(minute) + ":" + unitFormat(second)
            } else {
                hour = minute / 60
                if (hour > 99)
                    return "99:59:59"
                minute = minute % 60
                second = time - hour * 3600 - minute * 60
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second)
            }
        }
        return timeStr
    }

    /**
     * Pads 0 to 9 to two digits. Negative numbers and numbers of 10 or more are left as they are.
     */
    fun unitFormat(i: Int): String {
        var retStr: String = ""
        if (i >= 0 && i < 10) {
            retStr = "0" + i.toString()
        } else {
            retStr = "" + i
        }
        return retStr
    }

    fun getYearMonth(): String {
        var formatter = SimpleDateFormat("yyyy-MM")
        var curDate = Date()
        // Logs at error level. This line and the return line each call format.
        Log.e("info", "88当前年月" + formatter.format(curDate))
        return formatter.format(curDate)
    }
}
