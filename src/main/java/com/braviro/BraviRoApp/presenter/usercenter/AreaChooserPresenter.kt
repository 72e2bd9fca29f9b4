/*
 * Loads the districts of a city for the grade-promotion flow. getAreaList builds a
 * PublicSchoolServiceImpl, asks it for the areas of cityId, and passes the returned list to the
 * view's onAreaListResult.
 */
package com.braviro.BraviRoApp.presenter.usercenter

import com.braviro.BraviRoApp.data.protocol.PublicSchoolArea
import com.braviro.BraviRoApp.ext.execute
import com.braviro.BraviRoApp.presenter.base.BasePresenter
import com.braviro.BraviRoApp.presenter.usercenter.view.IAreaChooserView
import com.braviro.BraviRoApp.service.PublicSchoolService
import com.braviro.BraviRoApp.service.impl.PublicSchoolServiceImpl
import com.braviro.base.rx.BaseSubscriber

/**
 * 升年级-获取区列表
 */

class AreaChooserPresenter : BasePresenter<IAreaChooserView>() {

    /**
     * Set anew at the start of each getAreaList call, before it is used.
     */
    lateinit var publicSchoolService: PublicSchoolService

    fun getAreaList(cityId: String) {
        publicSchoolService = PublicSchoolServiceImpl()
        // No onError override here, so errors go only through BaseSubscriber's own handling and
        // never reach a view callback from this class.
        publicSchoolService.getAreaList(cityId).execute(object : BaseSubscriber<List<PublicSchoolArea>>(mView) {
            override fun onNext(t: List<PublicSchoolArea>) {
                mView.onAreaListResult(t)
            }
        })
    }

}
