/*
 * Fetches the campus list through TempService and passes it to the view. tempCampusQuery creates a
 * fresh TempServiceImpl and subscribes to its result with execute. A successful list goes to
 * onCampusQueryResult, and any error message goes to onError.
 */
package com.braviro.BraviRoApp.presenter.temp

import com.braviro.BraviRoApp.data.protocol.CampusQueryResp
import com.braviro.BraviRoApp.ext.execute
import com.braviro.BraviRoApp.presenter.base.BasePresenter
import com.braviro.BraviRoApp.presenter.temp.view.ITempCampusQueryView
import com.braviro.BraviRoApp.service.TempService
import com.braviro.BraviRoApp.service.impl.TempServiceImpl
import com.braviro.base.rx.BaseSubscriber

/**
 * 校区列表
 */

class TempCampusQueryPresenter : BasePresenter<ITempCampusQueryView>() {

    /**
     * Assigned inside tempCampusQuery before it is used, so reading it from elsewhere before the
     * first call throws an uninitialized-property exception.
     */
    lateinit var tempService: TempService

    fun tempCampusQuery() {
        tempService = TempServiceImpl()
        tempService.tempCampusQuery().execute(object : BaseSubscriber<List<CampusQueryResp>>(mView) {
            override fun onNext(t: List<CampusQueryResp>) {
                mView.onCampusQueryResult(t)
            }
            // e?.message.toString() yields the text "null" when either the throwable or its
            // message is null, so the view always gets a non-null string.
            override fun onError(e: Throwable?) {
                mView.onError(e?.message.toString())
            }
        })
    }

}
