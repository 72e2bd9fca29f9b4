/*
 * Declares the Retrofit endpoints for home-screen data (index content, course filter options and
 * ads), plus a helper that builds the JSON body for the filter request from a student id and a
 * type.
 */
package com.braviro.BraviRoApp.feture.home

import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.AdsBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespIndex
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET

interface HomeApi {
    @GET("/index.php/Index/Index")
    fun getIndexData():Call<Mobile<RespIndex>>

    @GET("/index.php/Course/getAllItems")
    fun getAllFilterData(@Body requestBody: RequestBody?):Call<Mobile<RespFilter>>

    @GET("/student/Ad/getAds")
    fun getAds():Call<Mobile<List<AdsBean>>>


    companion object{
        // Serializes a two-entry map with Gson into an application/json body. mutableMapOf keeps
        // insertion order, so ("12", "1") becomes {"stu_id":"12","type":"1"}.
        fun createFilterDataParams(stu_id:String, type:String) :RequestBody{
            val params = mutableMapOf<String, String>()
            params["stu_id"] = stu_id
            params["type"] = type
            val json = Gson().toJson(params)
            return RequestBody.create(MediaType.parse("application/json"), json)
        }
    }
}
