package com.braviro.BraviRoApp.utils.httpUtils

/**
 * Server reply with typed data.
 */
class HttpResponse<T> : HttpStatus() {
    var data: T? = null
}
