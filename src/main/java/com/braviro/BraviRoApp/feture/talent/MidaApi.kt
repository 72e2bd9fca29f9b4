/*
 * Declares a Retrofit POST endpoint that returns a Mobile-wrapped list of MidaBean, plus a helper
 * that builds its JSON body; MidaService implements this interface by delegation.
 */
package com.braviro.BraviRoApp.feture.talent

import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.feture.talent.bean.MidaBean

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface MidaApi {

    @POST("/index.php/Diagnosis/getMidasPaperList")
    fun getMidasPaperList(@Body requestBody : RequestBody) : Call<Mobile<List<MidaBean>>>

    companion object {
        fun createMidasParam(stu_id: String) : RequestBody{
            val jsonMap = mutableMapOf<String, String>()
            jsonMap["stu_id"] = stu_id
            // Gson writes the one-entry map as a JSON object, so "42" becomes {"stu_id":"42"}.
            val str = Gson().toJson(jsonMap)
            return RequestBody.create(MediaType.parse("application/json"), str)
        }

    }
}
