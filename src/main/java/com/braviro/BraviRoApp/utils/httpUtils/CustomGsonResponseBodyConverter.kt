/*
 * Converts a response body to an object in two passes over the same text. The first pass parses
 * the JSON as HttpStatus and throws ApiException with its code and message when that status is not
 * a success. The second pass re-reads the text with the type adapter. The body is read into a
 * string only once, so both passes work from memory.
 */
package com.braviro.BraviRoApp.utils.httpUtils

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import okhttp3.ResponseBody
import okhttp3.internal.Util
import retrofit2.Converter
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * Convert an HTTP json response body to java POJO
 */
class CustomGsonResponseBodyConverter<T> internal constructor(private val gson: Gson, private val adapter: TypeAdapter<T>)
    : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        val json = value.string()
        val httpStatus = gson.fromJson(json, HttpStatus :: class.java)
        if(httpStatus != null && !httpStatus.isSuccess) {
            value.close()
            throw ApiException(httpStatus.code,httpStatus.message)
        }

        val contentType = value.contentType()
        val charset = contentType?.charset(Util.UTF_8) ?: Util.UTF_8
        val inputStream = ByteArrayInputStream(json.toByteArray(charset!!))
        val reader = InputStreamReader(inputStream, charset!!)
        val jsonReader = gson.newJsonReader(reader)

        value.use {
            val result = adapter.read(jsonReader)
            // Anything left after the value, such as a second top-level value, makes the read fail
            // instead of being ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return result
        }
    }
}
