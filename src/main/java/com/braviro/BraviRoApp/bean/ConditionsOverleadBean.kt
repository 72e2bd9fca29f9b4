package com.braviro.BraviRoApp.bean

/**
 * 条件背面说明：content 是一段 HTML
 */
class ConditionsOverleadBean {
    var content: String? = null
}
