/*
 * Implements ServiceApi by forwarding each method to a Retrofit-generated proxy of the same
 * interface, returning its Call unexecuted so that the caller decides when to run it.
 */
package com.braviro.BraviRoApp.feture.service

import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.core.net.NetWorkConfig
import com.braviro.BraviRoApp.feture.service.ui.ServiceCalenderData
import com.braviro.BraviRoApp.feture.service.ui.ServiceClassData
import okhttp3.RequestBody
import retrofit2.Call

class SService : ServiceApi {

    /**
     * Built once when each SService is constructed, and shared by both methods.
     */
    private val serviceApi =
       NetWorkConfig.getInstance().providesRetrofit(1).create(ServiceApi::class.java)

    override fun getServiceList(requestBody: RequestBody): Call<Mobile<List<ServiceClassData>>> {
        return serviceApi.getServiceList(requestBody)
    }

    override fun getAllCoureseNum(requestBody: RequestBody): Call<Mobile<List<ServiceCalenderData>>> {
        return serviceApi.getAllCoureseNum(requestBody);
    }
}
