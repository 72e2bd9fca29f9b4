/*
 * Presenter that loads teacher info, class lists and evaluations through TeacherService and routes
 * results to ITeacherView. The paged data has paired methods. The get variant calls the first-load
 * callback and reports errors to onError. The loadMore variant calls the same service method with
 * the same arguments, but it delivers to a Loadmore callback and overrides no onError. Each call
 * builds a new TeacherServiceImpl into the shared field.
 */
package com.braviro.BraviRoApp.presenter.teacher

import com.braviro.BraviRoApp.data.protocol.TeacherClass
import com.braviro.BraviRoApp.data.protocol.TeacherEvaluation
import com.braviro.BraviRoApp.data.protocol.TeacherInfo
import com.braviro.BraviRoApp.ext.execute
import com.braviro.BraviRoApp.presenter.base.BasePresenter
import com.braviro.BraviRoApp.presenter.teacher.view.ITeacherView
import com.braviro.BraviRoApp.service.TeacherService
import com.braviro.BraviRoApp.service.impl.TeacherServiceImpl
import com.braviro.base.rx.BaseSubscriber

class TeacherPresenter: BasePresenter<ITeacherView>(){

    /**
     * Overwritten by every method, so it refers to the service from the latest call.
     */
    lateinit var teacherService: TeacherService

    fun getTeacherInfo(teacherId: String) {
        teacherService = TeacherServiceImpl()
        teacherService.getTeacherInfo(teacherId).execute(object: BaseSubscriber<TeacherInfo>(mView) {
            override fun onNext(t: TeacherInfo) {
                mView.onTeacherInfoResult(t)
            }

            override fun onError(e: Throwable?) {
                mView.onError(e?.message.toString())
            }
        })
    }

    /**
     * curPage and rowNum go to the service unchanged; the presenter does no page arithmetic.
     */
    fun getTeacherClass(teacherId: String, curPage: Int, rowNum: Int) {
        teacherService = TeacherServiceImpl()
        teacherService.getTeacherClass(teacherId, curPage, rowNum).execute(object: BaseSubscriber<List<TeacherClass>>(mView) {
            override fun onNext(t: List<TeacherClass>) {
                mView.onTeacherClassResult(t)
            }

            override fun onError(e: Throwable?) {
                // A null error or message reaches the view as the text "null".
                mView.onError(e?.message.toString())
            }
        })
    }

    fun loadMoreTeacherClass(teacherId: String, curPage: Int, rowNum: Int) {
        teacherService = TeacherServiceImpl()
        // Same request as getTeacherClass; only the view callback differs, and errors fall to
        // BaseSubscriber's handling.
        teacherService.getTeacherClass(teacherId, curPage, rowNum).execute(object: BaseSubscriber<List<TeacherClass>>(mView) {
            override fun onNext(t: List<TeacherClass>) {
                mView.onTeacherClassLoadmoreResult(t)
            }
        })
    }

    fun getTeacherEvaluation(teacherId: String, curPage: Int, rowNum: Int) {
        teacherService = TeacherServiceImpl()
        teacherService.getTeacherEvaluation(teacherId, curPage, rowNum).execute(object: BaseSubscriber<TeacherEvaluation>(mView) {
            override fun onNext(t: TeacherEvaluation) {
                mView.onTeacherEvaluationResult(t)
            }

            override fun onError(e: Throwable?) {
                mView.onError(e?.message.toString())
            }
        })
    }

    fun loadMoreTeacherEvaluation(teacherId: String, curPage: Int, rowNum: Int) {
        teacherService = TeacherServiceImpl()
        // Mirrors getTeacherEvaluation but delivers to onTeacherEvaluationLoadmoreResult, without
        // an onError override.
        teacherService.getTeacherEvaluation(teacherId, curPage, rowNum).execute(object: BaseSubscriber<TeacherEvaluation>(mView) {
            override fun onNext(t: TeacherEvaluation) {
                mView.onTeacherEvaluationLoadmoreResult(t)
            }
        })
    }

}
