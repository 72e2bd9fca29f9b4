/*
 * Serializes a value to JSON with the supplied Gson type adapter and wraps the resulting bytes as
 * a UTF-8 JSON request body, as a Retrofit request converter.
 */
package com.braviro.BraviRoApp.utils.httpUtils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset

/**
 * Convert a Java object to an HTTP request body
 */
class CustomGsonRequestBodyConverter<T> internal constructor(private val gson: Gson, private val adapter: TypeAdapter<T>)
    : Converter<T, RequestBody> {
    private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
    private val UTF_8 = Charset.forName("UTF-8")

    @Throws(IOException::class)
    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing the JSON writer flushes the writer chain into the buffer, so the buffer must not
        // be read before this step.
        jsonWriter.close()

        return RequestBody.create(MEDIA_TYPE, buffer.readByteString())
    }
}
