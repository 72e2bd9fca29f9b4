/*
 * Declares a class with no properties or methods.
 */
package com.braviro.BraviRoApp.bean

class ExamAndSchoolData
