/*
 * Pairs a class name with its status, both read-only nullable strings.
 */
package com.braviro.BraviRoApp.bean.servicebean

class MyCourseClassStatusBean {

    val class_status: String? = null
    val class_name: String? = null

}
