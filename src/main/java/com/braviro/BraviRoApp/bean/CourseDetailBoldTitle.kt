/*
 * Pairs a title with its description; both strings are non-null and mutable.
 */
package com.braviro.BraviRoApp.bean

data class CourseDetailBoldTitle(var title:String,var desc:String)
