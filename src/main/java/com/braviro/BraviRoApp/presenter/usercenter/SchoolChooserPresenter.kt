/*
 * Loads the schools that match an area and a grade for the grade-promotion flow. getSchoolList
 * builds a PublicSchoolServiceImpl and requests schools for area_id and grade_id. It delivers the
 * list to onSchoolListResult, or an error message to onError.
 */
package com.braviro.BraviRoApp.presenter.usercenter

import com.braviro.BraviRoApp.data.protocol.PublicSchoolName
import com.braviro.BraviRoApp.ext.execute
import com.braviro.BraviRoApp.presenter.base.BasePresenter
import com.braviro.BraviRoApp.presenter.usercenter.view.ISchoolChooserView
import com.braviro.BraviRoApp.service.PublicSchoolService
import com.braviro.BraviRoApp.service.impl.PublicSchoolServiceImpl
import com.braviro.base.rx.BaseSubscriber

/**
 * 升年级-获取学校列表
 */

class SchoolChooserPresenter : BasePresenter<ISchoolChooserView>() {

    /**
     * Private and reassigned at the start of each getSchoolList call, so only that method ever
     * reads it, and always after it is set.
     */
    private lateinit var publicSchoolService: PublicSchoolService

    fun getSchoolList(area_id: String, grade_id: String) {
        publicSchoolService = PublicSchoolServiceImpl()
        publicSchoolService.getSchoolList(area_id, grade_id).execute(object : BaseSubscriber<List<PublicSchoolName>>(mView) {
            override fun onNext(t: List<PublicSchoolName>) {
                mView.onSchoolListResult(t)
            }

            override fun onError(e: Throwable?) {
                // Passes the text "null" when the throwable or its message is null.
                mView.onError(e?.message.toString())
            }
        })
    }

}
