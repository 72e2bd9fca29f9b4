package com.braviro.BraviRoApp.presenter.usercenter

import com.braviro.BraviRoApp.presenter.base.BasePresenter
import com.braviro.BraviRoApp.presenter.usercenter.view.IUserCenterView

/**
 * usercenter
 */

class UserCenterPresenter : BasePresenter<IUserCenterView>()
