/*
 * Hides the view's loading indicator on completion or error, and passes only BaseException
 * messages to the view's onError. onNext only logs, so results are dropped unless a subclass
 * overrides it.
 */
package com.braviro.base.rx

import com.braviro.BraviRoApp.presenter.base.view.IBaseView
import com.braviro.BraviRoApp.rx.BaseException
import rx.Subscriber

open class BaseSubscriber<T>(val baseView: IBaseView) : Subscriber<T>() {

    override fun onCompleted() {
        println("BaseSubscriber ===> onCompleted")
        baseView.hideLoading()
    }


    override fun onNext(t: T) {
        println("BaseSubscriber ===> onNext")
    }

    override fun onError(e: Throwable?) {
        println("BaseSubscriber ===> onError")
        baseView.hideLoading()
        // Other throwables still hide loading but show no message.
        if (e is BaseException) {
            baseView.onError(e.msg)
        }
    }
}
