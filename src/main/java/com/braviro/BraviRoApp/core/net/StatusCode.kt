/*
 * Holds status constants. The two negative values are the failure codes AbstractDataProvider
 * reports for network and response errors.
 */
package com.braviro.BraviRoApp.core.net

object StatusCode {
    /**
     * 业务成功
     */
    const val NET_SUCCESS = 200

    /**
     * 本地错误
     */
    const val NET_LOCAL_ERROR = -100

    /**
     * 服务错误
     */
    const val NET_SERVER_ERROR = -101
}
