/*
 * Carries one student's evaluation of a teacher's course as nullable Strings. The mark and star
 * count are also Strings and must be parsed before any numeric use.
 */
package com.braviro.BraviRoApp.bean

class CurriculumEvaluationBean {

    /*
	评价内容
	 */
    var teacher_evaluate_content: String? = null

    /*
	评价时间
	 */
    var teacher_evaluate_date: String? = null

    /*
	评价分数
	 */
    var teacher_evaluate_mark: String? = null

    /*
	推荐老师星级
	 */
    var teacher_evaluate_stars: String? = null

    /*
学生评价课程名称
 */
    var teacher_evaluate_class_name: String? = null

    /*
学生评价头像URL
 */
    var teacher_evaluate_student_img: String? = null

    /*
学生评价姓名
 */
    var teacher_evaluate_student_name: String? = null

}
