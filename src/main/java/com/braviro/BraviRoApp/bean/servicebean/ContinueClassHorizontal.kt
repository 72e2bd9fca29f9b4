/*
 * Holds a list of course items and formats the time left before a deadline as a day, hour and
 * minute string. Each item keeps its stage times, style images and countdown flag.
 * getCountDownTime subtracts two second values and passes a positive difference to secondToTime.
 * secondToTime rounds that difference up to whole minutes before splitting it into days, hours and
 * minutes.
 */
package com.braviro.BraviRoApp.bean.servicebean

class ContinueClassHorizontal {
    /**
     * Outside code can read the list but not assign it.
     */
    var wpList: List<ContinueClassItems>? = null
        private set

    class ContinueClassItems {
        var currentDown: Long = 0
        var id: String? = null
        var name: String? = null
        var stage1Stime: String? = null
        var stage2Stime: String? = null
        var stage3Stime: String? = null
        var style: StyleImage? = null
        var title: String? = null
        var totalTime: Long? = null
        var systime: String = "2019-12-31 23:59:00"

        /**是否显示倒计时*/
        var countdownVisible: Boolean? = false

        /**拿到时间差*/
        fun getCountDownTime(time: Long, dataTotleTime: Long, text: String = ""): String {
            // An equal or earlier dataTotleTime yields an empty string; otherwise text is
            // appended, e.g. time 100 and dataTotleTime 3700 give 3600 seconds, shown as 0天1小时0分
            // followed by text.
            return if (dataTotleTime > time) {
                "${secondToTime(dataTotleTime - time)}$text"
            } else ""
        }

        private fun secondToTime(second: Long): String {
            // A partial minute rounds up, e.g. 125 becomes 180; values under 60 are left as is, so
            // 45 stays 45 and later yields an empty string.
            val rounded = if (second >= 60 && second % 60 > 0) second + 60 - second % 60 else second
            val day = rounded / (24 * 3600)//相差多少天
            val hour = rounded % (24 * 3600) / 3600//相差多少小时
            val minute = rounded % 3600 / 60
            val seconds = rounded % 60

            // The largest nonzero unit picks the format; e.g. 90061 rounds to 90120, giving
            // 1天1小时2分.
            return when {
                day > 0 -> {
                    if (seconds > 0) {
                        "${day}天${hour}小时${(minute + 1)}分"
                    } else {
                        "${day}天${hour}小时${minute}分"
                    }
                }
                hour > 0 -> {
                    if (seconds > 0) {
                        "0天${hour}小时${(minute + 1)}分"
                    } else {
                        "0天${hour}小时${minute}分"
                    }
                }
                minute > 0 -> {
                    if (seconds > 0) {
                        "0天0时${(minute + 1)}分"
                    } else {
                        "0天0时${minute}分"
                    }
                }
                else -> ""
            }
        }

        class StyleImage {
            /**图片*/
            var img: String? = null
            /**字体颜色*/
            var font: String? = null
            /**倒计时背景图*/
            var countdown_img: String? = null
            var countdown_font: String? = null
        }
    }
}
