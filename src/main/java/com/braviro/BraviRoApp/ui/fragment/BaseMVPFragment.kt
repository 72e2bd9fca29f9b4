/*
 * Abstract base for fragments that hold a presenter. It calls initView and initListener once the
 * view exists, then initData when the host activity is created, and it gives empty IBaseView
 * callbacks that subclasses may override.
 */
package com.braviro.BraviRoApp.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.braviro.BraviRoApp.presenter.base.BasePresenter
import com.braviro.BraviRoApp.presenter.base.view.IBaseView

abstract class BaseMVPFragment<T : BasePresenter<*>> : Fragment(), IBaseView {

    /**
     * This is never assigned here, so a subclass must set it before reading it.
     */
    lateinit var mPresenter: T

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    override fun onHiddenChanged(hidden: Boolean) {

    }

    override fun onError(msg: String) {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }
}
