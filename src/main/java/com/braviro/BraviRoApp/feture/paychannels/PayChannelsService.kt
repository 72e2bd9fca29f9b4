/*
 * Implements PayMentChannelsApi by delegating to Retrofit proxies that are built once from
 * NetWorkConfig when the service is constructed.
 */
package com.braviro.BraviRoApp.feture.paychannels

import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.core.net.NetWorkConfig

import retrofit2.Call

class PayChannelsService : PayMentChannelsApi {

    private val mCouponApi = NetWorkConfig.getInstance()
            .providesRetrofit(0)
            .create(PayMentChannelsApi::class.java)

    private val mCouponTopApi = NetWorkConfig.getInstance()
            .providesRetrofit(3)
            .create(PayMentChannelsApi::class.java)

    /**
     * The channel request goes through the configuration 3 proxy, not the configuration 0 one.
     */
    override fun getPayChannels(): Call<Mobile<Any>> {
        return mCouponTopApi.getPayChannels()
    }
}
