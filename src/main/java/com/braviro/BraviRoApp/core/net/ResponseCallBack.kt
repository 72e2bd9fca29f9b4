/*
 * Receives results from AbstractDataProvider.execute: the body on success, or a StatusCode value
 * with an optional message on failure.
 */
package com.braviro.BraviRoApp.core.net

interface ResponseCallBack<T> {
    fun onDataReceive(data: T)
    fun onFailure(statusCode: Int, msg: String?)
}
