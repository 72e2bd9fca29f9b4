/*
 * Pairs a menu message text with an integer res value.
 */
package com.braviro.BraviRoApp.bean

data class RespMenuBean(var messageContent: String, var res: Int)
