/*
 * Turns a BaseResp into a string stream for calls that return only a message and no data payload.
 */
package com.braviro.BraviRoApp.rx

import com.braviro.BraviRoApp.data.protocol.BaseResp
import rx.Observable
import rx.functions.Func1

/**
 * 数据下发拆开，只有错误信息就需要将错误信息抛出
 *
 */

class BaseFuncNoData<T> : Func1<BaseResp<T>, Observable<String>> {

    override fun call(t: BaseResp<T>): Observable<String> {
        // Any code other than 200, for example 500, fails the stream with a BaseException holding
        // the code, flag and message.
        if (t.code != 200) {
            return Observable.error(BaseException(t.code, t.flag, t.message))
        }

        // With code 200, a false flag emits the server message, while a true flag falls through
        // and emits an empty string.
        if (!t.flag) {
            return Observable.just(t.message)
        }

        return Observable.just("")
    }

}
