/*
 * Groups a list of Student entries under a single stuId value.
 */
package com.braviro.BraviRoApp.bean

data class Students(  var stuId: String,
                      var studentVos: List<Student>)
