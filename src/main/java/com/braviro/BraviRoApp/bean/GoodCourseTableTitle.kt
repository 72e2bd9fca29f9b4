/*
 * Holds one mutable title string for a course table heading.
 */
package com.braviro.BraviRoApp.bean

data class GoodCourseTableTitle(var title:String)
