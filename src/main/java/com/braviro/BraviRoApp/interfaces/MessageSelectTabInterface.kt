/*
 * Declares a callback that selects a tab by a message type string.
 */
package com.braviro.BraviRoApp.interfaces

interface MessageSelectTabInterface {

    fun selectTab(app_stu_msg_type: String)
}
