/*
 * Adds to BaseActivity a lateinit presenter, which subclasses must assign before use, plus empty
 * loading and error callbacks that satisfy IBaseView.
 */
package com.braviro.BraviRoApp.ui.activity.base

import com.braviro.BraviRoApp.presenter.base.BasePresenter
import com.braviro.BraviRoApp.presenter.base.view.IBaseView

abstract class BaseMVPActivity<T : BasePresenter<*>> : BaseActivity(), IBaseView {
    lateinit var mPresenter: T

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onError(msg: String) {
    }


}
