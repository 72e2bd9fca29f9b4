package com.braviro.BraviRoApp.utils.httpUtils

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request (method and url; not the body, which can hold a password) and its response (code,
 * time, first 1 MB of the body).
 */
class HttpLogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d(TAG, "--> ${request.method()} ${request.url()}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val ms = (System.nanoTime() - start) / 1_000_000
        Log.d(TAG, "<-- ${response.code()} ${request.url()} (${ms}ms) ${response.peekBody(1024 * 1024).string()}")
        return response
    }

    companion object {
        private const val TAG = "HttpLog"
    }
}
