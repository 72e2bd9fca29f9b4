/*
 * Data class holding one student's portrait URL, id, name and number.
 */
package com.braviro.BraviRoApp.bean

data class Student(var stuAppPortraitUrl: String, var stuId: String, var stuName: String, var stuNumber: String)
