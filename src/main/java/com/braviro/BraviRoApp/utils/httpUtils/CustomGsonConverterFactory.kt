/*
 * Builds Retrofit converters for request and response bodies. Each converter is backed by a Gson
 * TypeAdapter looked up for the exact declared type. Instances come from create(), which supplies
 * a default Gson.
 */
package com.braviro.BraviRoApp.utils.httpUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 自定义GsonConverterFactory
 */
class CustomGsonConverterFactory(val gson: Gson) :
    Converter.Factory() {

    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Gson caches adapters per TypeToken, so repeated lookups for the same generic type, such
        // as Mobile<RespIndex>, are cheap.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return CustomGsonResponseBodyConverter(gson, adapter)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // Request bodies use the same lookup, so both directions share one adapter per type.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return CustomGsonRequestBodyConverter(gson, adapter)
    }

    companion object {

        fun create(): CustomGsonConverterFactory {
            return create(Gson())
        }

        private fun create(gson: Gson?): CustomGsonConverterFactory {
            if (gson == null) throw NullPointerException("gson == null")
            return CustomGsonConverterFactory(gson)
        }
    }
}
