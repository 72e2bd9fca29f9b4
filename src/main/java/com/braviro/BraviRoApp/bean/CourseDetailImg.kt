/*
 * Wraps one non-null image URL string, with value-based equality and copy.
 */
package com.braviro.BraviRoApp.bean

data class CourseDetailImg(var imgUrl:String)
