/*
 * This is the base class for presenters. The lateinit mView must be assigned before any request is
 * made.
 */
package com.braviro.BraviRoApp.presenter.base

import com.braviro.BraviRoApp.presenter.base.view.IBaseView

open class BasePresenter<T: IBaseView> {

    lateinit var mView: T

}
