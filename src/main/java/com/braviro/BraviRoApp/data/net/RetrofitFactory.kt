/*
 * Holds a single Retrofit instance, reached through instance, that uses the base URL from
 * ServerUrl.of, Gson conversion and RxJava call adapters. create turns any service interface, such
 * as the APIs here, into an implementation that shares the same OkHttp client.
 */
package com.braviro.BraviRoApp.data.net

import com.braviro.BraviRoApp.core.net.ServerUrl
import com.braviro.BraviRoApp.core.iterceptor.TokenValidInterceptor
import com.braviro.BraviRoApp.utils.httpUtils.HeaderInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory private constructor() {

    private val retrofit: Retrofit

    init {
        retrofit = Retrofit.Builder()
                .baseUrl(ServerUrl.of("https://api.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(initClient())
                .build()
    }

    /**
     * Every request gets a 5-second connect timeout and passes through the header interceptor,
     * then the token interceptor, in the order they are added.
     */
    private fun initClient() = OkHttpClient.Builder().run {
        connectTimeout(5, TimeUnit.SECONDS)
        addInterceptor(HeaderInterceptor())
        addInterceptor(TokenValidInterceptor())
        build()
    }

    private fun initLogInterceptor() = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so the Retrofit and its client are built once,
         * on first access.
         */
        val instance: RetrofitFactory by lazy { RetrofitFactory() }
    }

    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }
}
