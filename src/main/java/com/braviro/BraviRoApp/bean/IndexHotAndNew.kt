package com.braviro.BraviRoApp.bean

/**
 * 最新、最热课程
 */
data class IndexHotAndNew(var hot_class: RespCourse? = null, var new_class: RespCourse? = null)
