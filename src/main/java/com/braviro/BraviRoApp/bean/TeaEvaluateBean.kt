/*
 * Holds an evaluation count string and a list of evaluation entries, and both start as null.
 */
package com.braviro.BraviRoApp.bean

class TeaEvaluateBean
{
    var class_teacher_evaluate_count: String? = null
        get() = field
        set(value) {
            field = value
        }

    var class_teacher_evaluate: MutableList<CurriculumEvaluationBean>? = null
        get() = field
        set(value) {
            field = value
        }

    // Returns true whenever the count is non-null and non-empty. For example, the text "0" still
    // returns true.
    fun studentEvaluateNumber(): Boolean {
        return !class_teacher_evaluate_count.isNullOrEmpty()
    }
}
