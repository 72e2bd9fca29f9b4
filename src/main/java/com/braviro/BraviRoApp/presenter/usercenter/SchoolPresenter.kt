package com.braviro.BraviRoApp.presenter.usercenter

import com.braviro.BraviRoApp.presenter.base.BasePresenter
import com.braviro.BraviRoApp.presenter.usercenter.view.ISchoolView

/**
 * 升年级-填写学生信息
 */

class SchoolPresenter : BasePresenter<ISchoolView>()
