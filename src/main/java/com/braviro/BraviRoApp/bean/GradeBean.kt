/*
 * Describes a grade by id and names, with a selection flag.
 */
package com.braviro.BraviRoApp.bean

class GradeBean {
    var gradeId: String? = null
    var gradeName: String? = null
    var gradeTypeName: String? = null
    /**
     * 是否选中
     */
    var isSelect = false
}
