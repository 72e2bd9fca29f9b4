/*
 * Maps Retrofit responses and thrown errors onto HttpStatus or HttpResponse objects that carry a
 * code and a localized message, so callers handle every outcome through one result shape. A usable
 * body is returned as it is. Otherwise a fresh object gets a code from the private table below and
 * a message built from a string resource of the application instance.
 */
package com.braviro.BraviRoApp.utils.httpUtils

import com.alipay.android.phone.mrpc.core.HttpException
import com.google.gson.JsonParseException
import com.braviro.BraviRoApp.JRApplication
import org.json.JSONException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

object HttpResponseProcess {

    /**
     * Local error codes, 3001 to 3009, are set on results built here. They are separate from HTTP
     * status codes, which appear only inside the formatted messages.
     */
    const private val NO_CONNECTION = 3001
    const private val CONNECTION_TIMEOUT = 3002
    const private val CONNECTION_REFUSED = 3003
    const private val STATUS_EXCEPTION = 3004
    const private val JSON_EXCEPTION = 3005
    const private val PERMISSION_DENIED = 3006
    const private val HTTPS_HANDSHAKE_FAILED = 3007
    const private val API_ERROR = 3008
    const private val UNKNOWN = 3009

    /**
     * Returns the parsed body only for a 2xx response that has a non-null body and a code other
     * than 204. Every other case, including a failed status such as 500, yields a new HttpStatus
     * with STATUS_EXCEPTION and the HTTP code formatted into the message.
     */
    fun responseProcess(response: Response<HttpStatus>): HttpStatus {
        var ret = HttpStatus()
        if (response.isSuccessful) {
            if (response.body() != null && response.code() != 204) {// 204:no content
                ret = response.body() as HttpStatus
            } else {
                ret.code = STATUS_EXCEPTION
                ret.message = String.format(JRApplication.instance.getString(com.braviro.BraviRoApp.R.string.netError_httpResponseError), response.code())
            }
        } else {
            ret.code = STATUS_EXCEPTION
            ret.message = String.format(JRApplication.instance.getString(com.braviro.BraviRoApp.R.string.netError_httpResponseError), response.code())
        }
        return ret
    }

    /**
     * Applies the same rules as the HttpStatus variant, for responses typed as HttpResponse of R.
     */
    fun <R> responseProcess_2(response: Response<HttpResponse<R>>): HttpResponse<R> {
        var ret = HttpResponse<R>()
        if (response.isSuccessful) {
            if (response.body() != null && response.code() != 204) {// 204:no content
                ret = response.body() as HttpResponse<R>
            } else {
                ret.code = STATUS_EXCEPTION
                ret.message = String.format(JRApplication.instance.getString(com.braviro.BraviRoApp.R.string.netError_httpResponseError), response.code())
            }
        } else {
            ret.code = STATUS_EXCEPTION
            ret.message = String.format(JRApplication.instance.getString(com.braviro.BraviRoApp.R.string.netError_httpResponseError), response.code())
        }
        return ret
    }

    fun <R> responseProcess(throwable: Throwable): HttpResponse<R> {
        val res = JRApplication.instance
        val httpResponse = HttpResponse<R>()
        // Each branch fills in both the code and the message. Throwable types not listed here fall
        // to UNKNOWN with the throwable's own message.
        when (throwable) {
            // 404 301 等
            is HttpException -> {
                httpResponse.code = STATUS_EXCEPTION
                httpResponse.message = String.format(res.getString(com.braviro.BraviRoApp.R.string.netError_httpResponseError), throwable.code)
            }
            is SocketTimeoutException -> {
                httpResponse.code = CONNECTION_TIMEOUT
                httpResponse.message = res.getString(com.braviro.BraviRoApp.R.string.netError_connectionTimeout)
            }
            is SSLHandshakeException -> {
                httpResponse.code = HTTPS_HANDSHAKE_FAILED
                httpResponse.message = String.format(res.getString(com.braviro.BraviRoApp.R.string.netError_httpsHandshakeFailed))
            }
            is JSONException, is JsonParseException, is ParseException -> {
                httpResponse.code = JSON_EXCEPTION
                httpResponse.message = String.format(res.getString(com.braviro.BraviRoApp.R.string.netError_parseJsonException), throwable.message)
            }
            is UnknownHostException, is ConnectException, is SocketException -> {

                // Socket-level failures are told apart by the exception text. A message containing
                // "Permission denied" maps to PERMISSION_DENIED with the app name in the message,
                // and "Connection refused" maps to CONNECTION_REFUSED. Anything else, including a
                // null message, maps to NO_CONNECTION.
                val msg = throwable.message
                if (msg != null && msg.contains("Permission denied")) {
                    httpResponse.code = PERMISSION_DENIED
                    httpResponse.message = String.format(res.getString(com.braviro.BraviRoApp.R.string.netError_connectionDenied), res.getString(com.braviro.BraviRoApp.R.string.app_name))
                } else if (msg != null && msg.contains("Connection refused")) {
                    httpResponse.code = CONNECTION_REFUSED
                    httpResponse.message = res.getString(com.braviro.BraviRoApp.R.string.netError_connectionRefused)
                } else {
                    httpResponse.code = NO_CONNECTION
                    httpResponse.message = res.getString(com.braviro.BraviRoApp.R.string.netError_noConnection)
                }
            }
            is ApiException -> {
                // This branch covers failures raised by the response converter when the body's
                // status is not a success.
                httpResponse.code = API_ERROR
                httpResponse.message = String.format(res.getString(com.braviro.BraviRoApp.R.string.netError_apiException), throwable.message())
            }
            else -> {
                httpResponse.code = UNKNOWN
                httpResponse.message = String.format(res.getString(com.braviro.BraviRoApp.R.string.netError_unknown), throwable.message)
            }
        }
        return httpResponse
    }
}
