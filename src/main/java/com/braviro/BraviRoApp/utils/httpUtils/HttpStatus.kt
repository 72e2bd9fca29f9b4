package com.braviro.BraviRoApp.utils.httpUtils

/**
 * code / message part of every server reply; code 200 means success
 */
open class HttpStatus {
    var code: Int = 0
    var message: String? = null

    val isSuccess: Boolean
        get() = code == 200
}
