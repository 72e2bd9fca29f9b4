/*
 * Carries a nickname string as the payload of a nickname event.
 */
package com.braviro.BraviRoApp.core.event

class EventNickname(val nickname:String)
