/*
 * Maps a server BaseResp into an Observable. Any code other than 200 becomes an error Observable
 * carrying a BaseException with the code, flag and message, while 200 emits the data once.
 */
package com.braviro.base.rx

import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.rx.BaseException
import rx.Observable
import rx.functions.Func1

/**
 * 写个统一异常处理的转换器
 */
class BaseFun {
    class BaseFunc<T> : Func1<BaseResp<out T>, Observable<T>> {

        override fun call(t: BaseResp<out T>): Observable<T> {
            // For example, code 500 reaches a subscriber's onError and never its onNext.
            return if (t.code != 200) {
                // 服务器端逻辑异常
                Observable.error(
                    BaseException(
                        t.code,
                        t.flag,
                        t.message
                    )
                )
            } else {
                // 结果正确,返回数据即可
                Observable.just(t.data)
            }
        }
    }

}
