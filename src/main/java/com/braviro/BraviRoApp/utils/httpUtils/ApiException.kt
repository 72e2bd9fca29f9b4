package com.braviro.BraviRoApp.utils.httpUtils

/**
 * A reply whose code is not success; thrown by the Gson converter.
 */
class ApiException(val code: Int, private val msg: String?) : RuntimeException(msg) {
    fun message(): String? = msg
}
