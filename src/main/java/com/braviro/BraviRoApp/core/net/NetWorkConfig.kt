/*
 * Lazily creates one shared holder of five Retrofit instances, one per HostType. All five use the
 * same OkHttp settings: a 30-second connect timeout plus logging, header and token-validity
 * interceptors. initNetWork must run before providesRetrofit, because the lateinit fields throw
 * UninitializedPropertyAccessException until they are assigned. Callers pick an instance by
 * integer index.
 */
package com.braviro.BraviRoApp.core.net

import com.braviro.BraviRoApp.core.iterceptor.TokenValidInterceptor
import com.braviro.BraviRoApp.utils.httpUtils.HeaderInterceptor
import com.braviro.BraviRoApp.utils.httpUtils.HttpLogInterceptor

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetWorkConfig private constructor() {
    private lateinit var retrofit: Retrofit
    private lateinit var retrofit1: Retrofit
    private lateinit var retrofit2: Retrofit
    private lateinit var retrofit3: Retrofit
    private lateinit var retrofit4: Retrofit
    private val interceptorList = ArrayList<Interceptor>()

    /**
     * Index 0 is GRADE, 1 HOME, 2 WECHAT, 3 TOP and 4 WECHATPAY. Any other value, such as -1 or 5,
     * returns the GRADE instance. Under HostAndPortConfig, only index 2 has a different base URL
     * from the others.
     */
    fun providesRetrofit(type: Int): Retrofit {
        return when (type) {
            0 -> retrofit
            1 -> retrofit1
            2 -> retrofit2
            3 -> retrofit3
            4-> retrofit4
            else -> retrofit
        }
    }

    companion object {

        private var instance: NetWorkConfig? = null
        /**
         * Checks a second time inside the lock, so two threads racing on the first call cannot
         * both construct an instance.
         */
        fun getInstance(): NetWorkConfig {
            if (instance == null) {
                synchronized(NetWorkConfig::class.java) {
                    if (instance == null) {
                        instance = NetWorkConfig()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Every call rebuilds all five Retrofit instances and replaces whatever the earlier call
     * assigned.
     */
    fun initNetWork() {

        // Application interceptors run in the order they are added: logging first, then headers,
        // then the token check.
        var okHttpClientBuilder= OkHttpClient.Builder()

        okHttpClientBuilder
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HttpLogInterceptor())
        //header
       okHttpClientBuilder.addInterceptor(HeaderInterceptor())
      //token失效
        okHttpClientBuilder.addInterceptor(TokenValidInterceptor())
        // Each instance gets its own client built from this same builder, so all five share the
        // timeout and interceptor chain; only the base URL differs.
        retrofit = Retrofit.Builder()
           .baseUrl(HostAndPortConfig.getHostAndUrl(HostType.GRADE))
            .client(okHttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit1 = Retrofit.Builder()
            .baseUrl(HostAndPortConfig.getHostAndUrl(HostType.HOME))
            .client(okHttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit2 = Retrofit.Builder()
            .baseUrl(HostAndPortConfig.getHostAndUrl(HostType.WECHAT))
            .client(okHttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit3 = Retrofit.Builder()
            .baseUrl(HostAndPortConfig.getHostAndUrl(HostType.TOP))
            .client(okHttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit4 = Retrofit.Builder()
            .baseUrl(HostAndPortConfig.getHostAndUrl(HostType.WECHATPAY))
            .client(okHttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
