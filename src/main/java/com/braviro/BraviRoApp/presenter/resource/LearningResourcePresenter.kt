/*
 * Presenter that fetches learning-resource data through LearningResourceService and hands each
 * result to its ILearningResourceView. Each method builds a fresh LearningResourceServiceImpl and
 * subscribes to the returned stream through execute, using a BaseSubscriber bound to mView. It
 * then forwards onNext to a view callback, so mView must already be set.
 */
package com.braviro.BraviRoApp.presenter.resource

import com.braviro.BraviRoApp.data.protocol.LROptDetail
import com.braviro.BraviRoApp.data.protocol.LRStuOpt
import com.braviro.BraviRoApp.ext.execute
import com.braviro.BraviRoApp.presenter.base.BasePresenter
import com.braviro.BraviRoApp.presenter.resource.view.ILearningResourceView
import com.braviro.BraviRoApp.service.LearningResourceService
import com.braviro.BraviRoApp.service.impl.LearningResourceServiceImpl
import com.braviro.base.rx.BaseSubscriber

class LearningResourcePresenter: BasePresenter<ILearningResourceView>(){

    /**
     * Reassigned on every request, so it holds only the most recently created service.
     */
    lateinit var learningResourceService: LearningResourceService

    fun getLearningResourceStuOpt(stuId: String, resId: String) {
        learningResourceService = LearningResourceServiceImpl()
        // There is no onError override here, so failures are left to BaseSubscriber's own
        // handling.
        learningResourceService.getLearningResourceStuOpt(stuId, resId).execute(object: BaseSubscriber<LRStuOpt>(mView) {
            override fun onNext(t: LRStuOpt) {
                mView.onStuOptResult(t)
            }
        })
    }

    fun getStuOpt(stuId: String, resId: String) {
        learningResourceService = LearningResourceServiceImpl()
        learningResourceService.getStuOpt(stuId, resId).execute(object: BaseSubscriber<List<LRStuOpt>>(mView) {
            override fun onNext(t: List<LRStuOpt>) {
                mView.onStuOptResult(t)
            }

            override fun onError(e: Throwable?) {
                // If e or its message is null, the view receives the text "null".
                mView.onError(e?.message.toString())
            }
        })
    }

    fun getLearningResourceOptDetail(resOptId: String) {
        learningResourceService = LearningResourceServiceImpl()
        learningResourceService.getLearningResourceOptDetail(resOptId).execute(object: BaseSubscriber<LROptDetail>(mView) {
            override fun onNext(t: LROptDetail) {
                // Of the three requests, only this one calls hideLoading itself, before the detail
                // is delivered.
                mView.hideLoading()
                mView.onOptDetail(t)
            }

            // Errors hide loading and pass the message to the view's onError.
            override fun onError(e: Throwable?) {
                mView.hideLoading()
                mView.onError(e?.message.toString())
            }
        })
    }
}
