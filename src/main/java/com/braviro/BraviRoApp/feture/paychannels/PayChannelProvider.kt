/*
 * Fetches the payment channel setting through PayChannelsService and passes it to the caller's
 * lambda only when the server answers code 200 with data "1" or "2". Every other answer shows a
 * short toast instead. The init block installs the service, which getPayChannels then reads with
 * service!!.
 */
package com.braviro.BraviRoApp.feture.paychannels

import android.content.Context

import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.core.net.AbstractDataProvider
import com.braviro.BraviRoApp.core.net.ResponseCallBack
import com.braviro.BraviRoApp.utils.ToastUtils

/**
 * 获取支付通道数据
 */
class PayChannelProvider : AbstractDataProvider<PayMentChannelsApi>() {

    init {
        this.service = PayChannelsService()
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }

    /**
     * 获取数据
     */
    fun getPayChannels(mContext: Context, dataSuccessData: (String) -> Unit) {
        execute(service!!.getPayChannels(), object : ResponseCallBack<Mobile<Any>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                ToastUtils.toastShowShort(mContext, msg ?: "")
            }

            override fun onDataReceive(data: Mobile<Any>) {
                try {
                    if (data.code == 200) {
                        if (data.data != null) {
                            // data.data is typed Any, so this is true only when the parsed value
                            // is a String equal to "1" or "2"; any other type ends in the error
                            // toast.
                            if (data.data == "1" || data.data == "2") {
                                dataSuccessData(data.data.toString())
                            } else {
                                ToastUtils.toastShowShort(mContext, "支付通道数据异常！")
                            }
                        } else {
                            ToastUtils.toastShowShort(mContext, "支付通道数据异常！")
                        }
                    } else {
                        ToastUtils.toastShowShort(mContext, data.message ?: "")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

}
