/*
 * Holds one subject's nullable id and name plus a mutable checked flag.
 */
package com.braviro.BraviRoApp.bean

class ContinueClassEntranceSecondBean {
    var subject_id: String? = null
    var subject_name: String? = null

    /**
     * 是否选中
     */
    var checked: Boolean = false
}
