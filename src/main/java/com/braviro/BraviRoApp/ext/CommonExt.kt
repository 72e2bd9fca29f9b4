/*
 * Extension helpers that let callers run Retrofit Observables and strip the BaseResp envelope with
 * one call each.
 */
package com.braviro.BraviRoApp.ext

import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.rx.BaseFuncNoData
import com.braviro.base.rx.BaseFun
import com.braviro.base.rx.BaseSubscriber

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Runs upstream work on the IO scheduler and delivers results on the Android main thread, so
 * subscriber callbacks may touch views.
 */
fun <T> Observable<T>.execute(subscriber: BaseSubscriber<T>) {
    this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
}
/**
 * Each response is replaced by the Observable BaseFun.BaseFunc produces for it, so downstream sees
 * T instead of BaseResp.
 */
fun <T> Observable<BaseResp<T>>.convert(): Observable<T> {
    return this.flatMap(BaseFun.BaseFunc())
}

fun <T> Observable<BaseResp<T>>.convertString(): Observable<String> {
    return this.flatMap(BaseFuncNoData())
}
