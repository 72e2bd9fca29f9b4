/*
 * Base class for providers that hold a Retrofit service of type T and run its calls
 * asynchronously. Each result goes to an optional ResponseCallBack. Transport failures report
 * NET_LOCAL_ERROR. Unsuccessful or empty-body responses report NET_SERVER_ERROR. Subclasses supply
 * the service and the onResume and onDestroy hooks.
 */
package com.braviro.BraviRoApp.core.net

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class AbstractDataProvider<T> {
    protected var service: T? = null

    protected fun <M> execute(call: Call<M>, responseCallBack: ResponseCallBack<M>?) {
        call.enqueue(object : Callback<M> {
            override fun onFailure(call: Call<M>, t: Throwable?) {
                responseCallBack?.onFailure(StatusCode.NET_LOCAL_ERROR, t?.message)
            }

            override fun onResponse(call: Call<M>, response: Response<M>?) {
                if (responseCallBack != null) {
                    // Only a 2xx status with a non-null body reaches onDataReceive, so both a 404
                    // and a 200 with a null body go to onFailure.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        responseCallBack.onDataReceive(response.body()!!)
                    } else {
                        //服务错误
                        responseCallBack.onFailure(StatusCode.NET_SERVER_ERROR, "response 为空")
                    }
                }
            }
        })
    }

    abstract fun onResume()
    abstract fun onDestroy()
}
