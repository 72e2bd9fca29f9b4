/*
 * Holds one question with its correct item, its option texts and the chosen answer string. The
 * option texts become lettered option items, and the answer's first letter becomes a 1-based
 * index, both counting from 'A'.
 */
package com.braviro.BraviRoApp.bean

data class RespAnswer(
    var ques_id: String,
    var ques_caption: String,
    var ques_level: String,
    var ques_right_item: String,
    var ques_item: List<String>?,
    var answerStr: String?
) {

    fun getQuesionItemList(): List<QuestionOptionItem> {

        val optionList = mutableListOf<QuestionOptionItem>()

        // A null ques_item yields an empty list. Index 0 is labelled "A", index 1 "B", and so on.
        ques_item?.forEachIndexed { index, str ->

            optionList.add(QuestionOptionItem(false, byteAsciiToChar(65 + index).toString(), this.ques_id, str))

        }

        return optionList
    }

    // Maps the first answer letter to its 1-based option index ('A' -> 1), or -1 when there is no answer
    fun charToByteAscii2Int(): Int {
        if (!this.answerStr.isNullOrEmpty()) {
            // Only the first character counts, so "C" gives 67 - 65 + 1 = 3.
            return this.answerStr!!.toCharArray()[0].toByte() - 'A'.toByte() - -1
        }
        return -1
    }

    private fun byteAsciiToChar(int: Int): Char {
        return int.toChar()
    }

}
