/*
 * Wraps a single tip string; the data class gives value-based equality.
 */
package com.braviro.BraviRoApp.bean

data class CourseDetailBottom(var tip:String)
