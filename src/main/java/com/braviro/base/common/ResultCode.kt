/*
 * Keeps integer result codes as constants; only SUCCESS, equal to 200, is defined.
 */
package com.braviro.base.common

class ResultCode {
    companion object {
        // 200
        const val SUCCESS = 200
    }
}
