package com.braviro.BraviRoApp.data.protocol

//教师评语数据结构
data class Evaluation(
    val teacher_evaluate_class_name: String,
    val teacher_evaluate_content: String,
    val teacher_evaluate_date: String,
    val teacher_evaluate_mark: String,//教师评分
    val teacher_evaluate_stars: String,
    val teacher_evaluate_student_img: String,
    val teacher_evaluate_student_name: String
)
