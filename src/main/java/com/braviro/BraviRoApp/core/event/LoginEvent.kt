/*
 * Wraps a mutable login state code; isLoginSuccess is true only when loginState equals
 * STATE_SUCCESS (0).
 */
package com.braviro.BraviRoApp.core.event

class LoginEvent(var loginState: Int) {
    companion object {
        val STATE_SUCCESS = 0
        var STATE_FAIL = 1
            private set
    }

    val isLoginSuccess: Boolean
        get() = loginState == STATE_SUCCESS

}
