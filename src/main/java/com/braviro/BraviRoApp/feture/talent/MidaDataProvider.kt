/*
 * Sends the paper-list request through a MidaService, created in init, and routes each outcome to
 * the caller's success or failure callback.
 */
package com.braviro.BraviRoApp.feture.talent

import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.core.net.AbstractDataProvider
import com.braviro.BraviRoApp.core.net.ResponseCallBack
import com.braviro.BraviRoApp.feture.talent.bean.MidaBean

class MidaDataProvider : AbstractDataProvider<MidaService>() {

    init {
        service = MidaService()
    }

    fun getMidasPaperList(
            userID : String,
            faileCallBack : ((Int, String) -> Unit),
            successCallBack : ((List<MidaBean>?) -> Unit)
    ) {

        val body = MidaApi.createMidasParam(userID)
        execute(service?.getMidasPaperList(body)!!, object : ResponseCallBack<Mobile<List<MidaBean>>> {
            override fun onDataReceive(data: Mobile<List<MidaBean>>) {
                // Any flag other than the text "true" counts as a failure, reported with the
                // server's code and a fixed message even if data holds a list.
                if (data.flag == "true") {
                    successCallBack.invoke(data.data)
                } else {
                    faileCallBack.invoke(data.code, "服务器异常")
                }
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                // Transport failures keep their status code, and a null message becomes an empty
                // string so the callback gets a non-null String.
                faileCallBack.invoke(statusCode, msg ?: "")
            }

        })
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }
}
