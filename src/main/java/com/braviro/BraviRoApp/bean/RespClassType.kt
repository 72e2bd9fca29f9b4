/*
 * Holds one class type's id and name, plus a checked flag that starts false.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

data class RespClassType(
    var checked: Boolean = false,
    var ct_id: String,
    var ct_name: String
) : Serializable
