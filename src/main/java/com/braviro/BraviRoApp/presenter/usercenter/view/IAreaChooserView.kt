/*
 * View callback for a loaded public school area list; the empty default body makes overriding
 * optional.
 */
package com.braviro.BraviRoApp.presenter.usercenter.view

import com.braviro.BraviRoApp.data.protocol.PublicSchoolArea
import com.braviro.BraviRoApp.presenter.base.view.IBaseView

interface IAreaChooserView: IBaseView {

    fun onAreaListResult(areaList: List<PublicSchoolArea>){}

}
