/*
 * Presenter that loads a student's evaluation for a class through StudentService. It passes the
 * StudentEvaResp to IStudentView, or passes the error message to onError.
 */
package com.braviro.BraviRoApp.presenter.student

import com.braviro.BraviRoApp.data.protocol.StudentEvaResp
import com.braviro.BraviRoApp.ext.execute
import com.braviro.BraviRoApp.presenter.base.BasePresenter
import com.braviro.BraviRoApp.presenter.student.view.IStudentView
import com.braviro.BraviRoApp.service.StudentService
import com.braviro.BraviRoApp.service.impl.StudentServiceImpl
import com.braviro.base.rx.BaseSubscriber

class StudentPresenter: BasePresenter<IStudentView>(){

    lateinit var studentService: StudentService


    fun getStudentEvaluate(classId: String, stuId: String) {
        // A new StudentServiceImpl replaces the field on each call. mView must be set first, or
        // Kotlin throws UninitializedPropertyAccessException.
        studentService = StudentServiceImpl()
        studentService.getStudentEvaluate(classId, stuId).execute(object: BaseSubscriber<StudentEvaResp>(mView) {
            override fun onNext(t: StudentEvaResp) {
                mView.onStudentEvaluationResult(t)
            }

            override fun onError(e: Throwable?) {
                mView.onError(e?.message.toString())
            }
        })
    }


}
