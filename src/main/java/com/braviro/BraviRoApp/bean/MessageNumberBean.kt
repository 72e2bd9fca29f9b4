/*
 * A mutable holder of two nullable strings, sys_notify and class_remind, both null until set.
 */
package com.braviro.BraviRoApp.bean

class MessageNumberBean {
    var sys_notify: String? = null
    var class_remind: String? = null
}
