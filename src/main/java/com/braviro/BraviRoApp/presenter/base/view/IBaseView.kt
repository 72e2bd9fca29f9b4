/*
 * Common view contract that presenters use for loading state and error messages.
 */
package com.braviro.BraviRoApp.presenter.base.view

interface IBaseView {

    fun showLoading()

    fun hideLoading()

    fun onError(msg: String)
}
