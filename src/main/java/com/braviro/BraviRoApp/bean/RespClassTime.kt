/*
 * Holds one week option's value and display text, plus a checked flag that starts false.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

data class RespClassTime(
    var checked: Boolean = false,
    var class_week_val: String,
    var class_week_text: String
):Serializable
