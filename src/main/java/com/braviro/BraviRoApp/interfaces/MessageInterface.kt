/*
 * Declares a callback for unread messages of a given message type.
 */
package com.braviro.BraviRoApp.interfaces

interface MessageInterface {
    fun getUnReadMessage(app_stu_msg_type: String)
}
