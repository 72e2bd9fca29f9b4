/*
 * Describes one month entry with its tip text and background colour, and decides whether the tip
 * shows by comparing the entry's date text with the current month's text.
 */
package com.braviro.BraviRoApp.feture.service.ui

import java.text.SimpleDateFormat

class ServiceDateData(
        var date: String,
        var timeInMills: Long,
        var tipStr: String,
        var tipBgColor: Int
) {
    companion object {
        /**
         * The pattern gives the year, 年, the month with no leading zero, then 月. The date field
         * must use the same form for isTipVisable to match.
         */
        val simpleDateFormat = SimpleDateFormat("yyyy年M月")
        fun getTimeStr(time: Long = System.currentTimeMillis()): String {
            return simpleDateFormat.format(time)
        }
    }

    /**
     * Uses plain string equality against the current month's label, so a date formatted any other
     * way never shows the tip.
     */
    fun isTipVisable(): Boolean {
        return date == getTimeStr()
    }
}
