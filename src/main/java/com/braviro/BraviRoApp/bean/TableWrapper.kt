/*
 * Wraps a mutable list of RespCourseDetails course tables in one holder.
 */
package com.braviro.BraviRoApp.bean

class TableWrapper(var tables: MutableList<RespCourseDetails.RespCourseTable>)
{

}
