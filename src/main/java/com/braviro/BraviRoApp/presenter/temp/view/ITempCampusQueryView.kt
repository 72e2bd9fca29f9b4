/*
 * Declares the view callback that receives the campus list from TempCampusQueryPresenter.
 */
package com.braviro.BraviRoApp.presenter.temp.view

import com.braviro.BraviRoApp.data.protocol.CampusQueryResp
import com.braviro.BraviRoApp.presenter.base.view.IBaseView

/**
 * 校区列表
 */

interface ITempCampusQueryView : IBaseView {

    /**
     * The empty default body means a view that doesn't override it silently drops the result.
     */
    fun onCampusQueryResult(result: List<CampusQueryResp>) {
    }
}
