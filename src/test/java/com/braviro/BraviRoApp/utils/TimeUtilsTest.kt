/*
 * Checks secToTime's clamping, the switch to hours and the upper cap.
 */
package com.braviro.BraviRoApp.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The exam countdown (AnswerActivity) shows the seconds left through TimeUtils.secToTime. */
class TimeUtilsTest {

    @Test
    fun secToTimeShowsMinutesUnderAnHourAndHoursFromAnHour() {
        assertEquals("00:00", TimeUtils.secToTime(0))
        assertEquals("00:00", TimeUtils.secToTime(-3))
        assertEquals("01:05", TimeUtils.secToTime(65))
        assertEquals("59:59", TimeUtils.secToTime(3599))
        assertEquals("01:00:00", TimeUtils.secToTime(3600))
        // 36123 s is 10×3600 + 2×60 + 3.
        assertEquals("10:02:03", TimeUtils.secToTime(36123))
        // 100 hours caps at 99:59:59.
        assertEquals("99:59:59", TimeUtils.secToTime(100 * 3600))
    }
}
