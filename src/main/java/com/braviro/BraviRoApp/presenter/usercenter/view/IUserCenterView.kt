/*
 * Marker view type adding nothing beyond what IBaseView declares.
 */
package com.braviro.BraviRoApp.presenter.usercenter.view

import com.braviro.BraviRoApp.presenter.base.view.IBaseView

interface IUserCenterView : IBaseView {

}
