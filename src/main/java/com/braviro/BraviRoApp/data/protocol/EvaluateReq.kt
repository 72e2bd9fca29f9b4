package com.braviro.BraviRoApp.data.protocol

/**
 * Every lateinit field must be set before it is read or it throws
 * UninitializedPropertyAccessException; only app_student_stars may stay null.
 */
class EvaluateReq {
    //app_class_id 班级id
    lateinit var app_class_id: String
    //app_class_no 哪一次课的评价
    lateinit var app_class_no: String
    //app_student_id 哪个学生
    lateinit var app_student_id: String
    //app_curr_id 哪个班级
    lateinit var app_curr_id: String
    //app_teacher_id 哪个老师
    lateinit var app_teacher_id: String
    //app_student_stars 评价等级
    var app_student_stars: String? = null
    //app_student_evaluate 最满意的点
    lateinit var app_student_evaluate: String
    //app_student_evaluate_other 意见和建议
    lateinit var app_student_evaluate_other: String
}
