/*
 * Immutable pair of mobile and password strings with value-based equality.
 */
package com.braviro.BraviRoApp.data.protocol

data class LoginReq(
    val mobile: String,
    val password: String
)
