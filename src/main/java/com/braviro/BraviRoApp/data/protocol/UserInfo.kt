/*
 * Holds stuId, token and mobile as var strings, so each can be reassigned in place.
 */
package com.braviro.BraviRoApp.data.protocol

data class UserInfo(var stuId: String, var token: String, var mobile: String)
