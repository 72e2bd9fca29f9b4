/*
 * One answer option for a question, with a mutable isSelect flag.
 */
package com.braviro.BraviRoApp.bean

data class QuestionOptionItem(
    var isSelect: Boolean,
    var optionASIINo: String,
    var questionID: String,
    var content: String
)
