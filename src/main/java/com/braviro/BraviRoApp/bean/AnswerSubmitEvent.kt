package com.braviro.BraviRoApp.bean

/**
 * 问题提交成功后
 */
class AnswerSubmitEvent(
    val message: String
)
