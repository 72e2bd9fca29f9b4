/*
 * Implements ExamApi by forwarding each of its four calls to a Retrofit-generated ExamApi. That
 * proxy is created once in init from NetWorkConfig. Each method returns an unexecuted Call, so the
 * caller chooses when to run it.
 */
package com.braviro.BraviRoApp.feture.exam

import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.PaperOptionBean
import com.braviro.BraviRoApp.bean.RespAdmissionDiagnosis
import com.braviro.BraviRoApp.bean.SubmitPaperBean
import com.braviro.BraviRoApp.core.net.NetWorkConfig

import okhttp3.RequestBody

import retrofit2.Call

class ExamService : ExamApi {

    private var examApi: ExamApi

    init {
        // Retrofit's create builds the interface proxy once, and all four methods reuse it.
        examApi = NetWorkConfig.getInstance().providesRetrofit(1).create(ExamApi::class.java)
    }

    /**
     * The Call is returned unexecuted. ExamProvider passes it to execute.
     */
    override fun getPaperList(requestBody: RequestBody): Call<Mobile<RespAdmissionDiagnosis>> {
        return examApi.getPaperList(requestBody)
    }

    override fun getPaperOption(requestBody: RequestBody): Call<Mobile<PaperOptionBean>> {
        return examApi.getPaperOption(requestBody)
    }

    override fun addQuestion(requestBody: RequestBody): Call<Mobile<String>> {
        return examApi.addQuestion(requestBody)
    }

    override fun addCoupons(requestBody: RequestBody): Call<Mobile<SubmitPaperBean>> {
        return examApi.addCoupons(requestBody)
    }

}
