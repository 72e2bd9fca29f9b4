/*
 * Wraps one mutable title; as a data class, equality and hashing compare titles.
 */
package com.braviro.BraviRoApp.bean

data class CourseTeacherEvaluate(var title: String)
