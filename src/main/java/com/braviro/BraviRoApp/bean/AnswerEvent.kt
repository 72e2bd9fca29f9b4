package com.braviro.BraviRoApp.bean

/**
 * 同步答疑列表数据
 */
class AnswerEvent(
    var state: Int = 0
)
