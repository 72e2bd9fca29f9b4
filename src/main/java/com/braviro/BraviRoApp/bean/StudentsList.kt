/*
 * Wraps a mutable list of Student objects in one data holder.
 */
package com.braviro.BraviRoApp.bean

data class StudentsList(var studentVos:MutableList<Student>)
{
}
