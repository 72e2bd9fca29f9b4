/*
 * Carries a feedback reply as a numeric code, a boolean flag and a message.
 */
package com.braviro.BraviRoApp.bean

class RespFeedBack(
    var code: Int,
    var flag: Boolean,
    var message: String
)
