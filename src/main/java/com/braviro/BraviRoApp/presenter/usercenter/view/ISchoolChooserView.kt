/*
 * View callback for a loaded public school name list; the empty default body makes overriding
 * optional.
 */
package com.braviro.BraviRoApp.presenter.usercenter.view

import com.braviro.BraviRoApp.data.protocol.PublicSchoolName
import com.braviro.BraviRoApp.presenter.base.view.IBaseView

interface ISchoolChooserView : IBaseView {

    fun onSchoolListResult(schoolList: List<PublicSchoolName>){}

}
