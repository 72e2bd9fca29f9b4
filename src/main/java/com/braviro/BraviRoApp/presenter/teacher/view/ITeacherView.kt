package com.braviro.BraviRoApp.presenter.teacher.view

import com.braviro.BraviRoApp.data.protocol.TeacherClass
import com.braviro.BraviRoApp.data.protocol.TeacherEvaluation
import com.braviro.BraviRoApp.data.protocol.TeacherInfo
import com.braviro.BraviRoApp.presenter.base.view.IBaseView

/**
 * 讲师主页
 */

interface ITeacherView : IBaseView {

    // 获取老师个人信息
    fun onTeacherInfoResult(teacherInfo: TeacherInfo) {}

    // 获取老师班级列表
    fun onTeacherClassResult(teacherClass: List<TeacherClass>) {}

    // 加载更多 老师班级列表
    fun onTeacherClassLoadmoreResult(teacherClass: List<TeacherClass>) {}

    // 获取老师评价
    fun onTeacherEvaluationResult(evaluations: TeacherEvaluation) {}

    // 加载更多 老师评价
    fun onTeacherEvaluationLoadmoreResult(evaluations: TeacherEvaluation) {}
}
