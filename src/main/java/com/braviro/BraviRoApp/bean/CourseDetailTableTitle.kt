/*
 * Holds one non-null table title string, compared by value as a data class.
 */
package com.braviro.BraviRoApp.bean

data class CourseDetailTableTitle(var title:String)
