/*
 * Declares the Retrofit GET endpoint for the payment channel setting, whose data comes back
 * untyped in a Mobile wrapper.
 */
package com.braviro.BraviRoApp.feture.paychannels

import com.braviro.BraviRoApp.bean.Mobile

import retrofit2.Call
import retrofit2.http.GET

interface PayMentChannelsApi {
    /**
     * 获取支付通道
     */
    @GET("/cap/pay/channel/get")
    fun getPayChannels(): Call<Mobile<Any>>

    companion object {
    }
}
