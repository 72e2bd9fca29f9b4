/*
 * Runs experience-course searches through TempService for a first result and for further results.
 * Both search and searchMore send the same kind of ReqTempSearch to tempService.search. They
 * differ only in which view callback receives the list and in how errors are handled. The caller
 * decides which method to call and what the request carries.
 */
package com.braviro.BraviRoApp.presenter.temp

import com.braviro.BraviRoApp.bean.ReqTempSearch
import com.braviro.BraviRoApp.bean.RespCourse.RespCourseChild2
import com.braviro.BraviRoApp.ext.execute
import com.braviro.BraviRoApp.presenter.base.BasePresenter
import com.braviro.BraviRoApp.presenter.temp.view.ITempSearchResultView
import com.braviro.BraviRoApp.service.TempService
import com.braviro.BraviRoApp.service.impl.TempServiceImpl
import com.braviro.base.rx.BaseSubscriber

/**
 * 体验课列表
 */

class TempSearchResultPresenter : BasePresenter<ITempSearchResultView>() {

    /**
     * Replaced with a new TempServiceImpl on every call, so no service instance carries over
     * between searches.
     */
    lateinit var tempService: TempService

    fun search(reqSearch: ReqTempSearch) {
        tempService = TempServiceImpl()
        tempService.search(reqSearch).execute(object : BaseSubscriber<List<RespCourseChild2>>(mView) {
            override fun onNext(t: List<RespCourseChild2>) {
                mView.onSearchResult(t)
            }
            override fun onError(e: Throwable?) {
                // A null throwable or a null message reaches the view as the text "null".
                mView.onError(e?.message.toString())
            }
        })
    }

    /**
     * Only onNext is overridden here, so failures are left to BaseSubscriber's own handling
     * instead of reaching mView.onError.
     */
    fun searchMore(reqSearch: ReqTempSearch) {
        tempService = TempServiceImpl()
        tempService.search(reqSearch).execute(object : BaseSubscriber<List<RespCourseChild2>>(mView) {
            override fun onNext(t: List<RespCourseChild2>) {
                mView.onSearchMoreResult(t)
            }
        })
    }

}
