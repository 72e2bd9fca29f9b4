/*
 * Names the course status codes as String constants so they compare directly with the String
 * status fields.
 */
package com.braviro.BraviRoApp.bean

//待上课 0 暂停上课 3 已上课 1 已销毁 4
object CourseState {
    const val COURSE_STATE_NOT_START: String = "0"
    const val COURSE_STATE_ALLREADY: String = "1"
    const val COURSE_STATE_STOP: String = "3"
    const val COURSE_STATE_DESTORY: String = "4"
}
