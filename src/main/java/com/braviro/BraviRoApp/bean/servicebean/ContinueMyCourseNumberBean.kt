/*
 * One group of lessons, with its label, its range text and a selection flag that starts unchecked.
 */
package com.braviro.BraviRoApp.bean.servicebean

/**
 * 课次分组，如 title "1-5课"，number_to_number "1,5"
 */
class ContinueMyCourseNumberBean {
    var title: String? = null
    var number_to_number: String? = null
    var check: Boolean = false
}
