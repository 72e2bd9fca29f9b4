/*
 * Implements MidaApi by forwarding each call to a Retrofit-generated proxy, which is built once
 * per MidaService instance from NetWorkConfig.getInstance().
 */
package com.braviro.BraviRoApp.feture.talent

import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.core.net.NetWorkConfig
import com.braviro.BraviRoApp.feture.talent.bean.MidaBean

import okhttp3.RequestBody

import retrofit2.Call

class MidaService : MidaApi {

    private val mMidaAPi: MidaApi = NetWorkConfig.getInstance().providesRetrofit(1).create(MidaApi::class.java)

    override fun getMidasPaperList(requestBody: RequestBody): Call<Mobile<List<MidaBean>>> {
        return mMidaAPi.getMidasPaperList(requestBody)
    }

}
