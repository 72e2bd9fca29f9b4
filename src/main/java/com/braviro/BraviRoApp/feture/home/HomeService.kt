/*
 * Implements HomeApi by forwarding each call to a Retrofit proxy built from the shared
 * NetWorkConfig instance. HomeProvider uses it as its service.
 */
package com.braviro.BraviRoApp.feture.home

import com.braviro.BraviRoApp.bean.AdsBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespIndex
import com.braviro.BraviRoApp.core.net.NetWorkConfig
import okhttp3.RequestBody
import retrofit2.Call

class HomeService :HomeApi{

    /**
     * The proxy is created once per HomeService instance, when the instance is constructed.
     */
    private val homeApi = NetWorkConfig.getInstance().providesRetrofit(1).create(HomeApi::class.java)

    override fun getIndexData(): Call<Mobile<RespIndex>> =homeApi.getIndexData()

    override fun getAllFilterData(requestBody: RequestBody?) :Call<Mobile<RespFilter>>
          = homeApi.getAllFilterData(requestBody)

    override fun getAds() = homeApi.getAds()
}
