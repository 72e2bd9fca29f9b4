/*
 * Carries a mutable code string as the payload of a WeChat event.
 */
package com.braviro.BraviRoApp.core.event

class WechatEvent(var  code:String)
