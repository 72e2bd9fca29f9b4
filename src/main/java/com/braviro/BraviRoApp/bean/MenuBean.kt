/*
 * An immutable menu entry made of an id, a title and a type, all required strings.
 */
package com.braviro.BraviRoApp.bean

data class MenuBean(val id: String, val title: String, val type: String)
