/*
 * Declares the two POST endpoints as a Retrofit interface. Its companion builds their JSON bodies
 * from string maps with Gson, so callers pass a ready RequestBody to either call.
 */
package com.braviro.BraviRoApp.feture.service

import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.feture.service.ui.ServiceCalenderData
import com.braviro.BraviRoApp.feture.service.ui.ServiceClassData
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ServiceApi {

// 获取课程表

    @POST("/student/service/classList")
    fun getServiceList(@Body requestBody: RequestBody): Call<Mobile<List<ServiceClassData>>>

    @POST("/student/service/classCountPer")
    fun getAllCoureseNum(@Body requestBody: RequestBody): Call<Mobile<List<ServiceCalenderData>>>
    companion object {

        fun createServiceListParams(
            stu_id: String,
            curPage: String,
            class_open_date: String?,
            row:Int = 20
        ): RequestBody {
            // A LinkedHashMap keeps insertion order, so createServiceListParams("7", "1", null)
            // serializes as {"stu_id":"7","curPage":"1","date":"","rowNum":"20"}.
            val map = LinkedHashMap<String, String>()
            map["stu_id"] = stu_id
            map["curPage"] = curPage
            // Null and empty dates both become "", so the date key is always present.
            if(class_open_date.isNullOrEmpty()){
                map["date"] = ""
            } else {
                map["date"] = class_open_date
            }

            map["rowNum"] = row.toString()

            val json = Gson().toJson(map)

            return RequestBody.create(MediaType.parse("application/json"), json)
        }

        fun createServiceCalenderParams(
            stu_id: String,
            dateYearmonth : String
        ): RequestBody {
            val map = LinkedHashMap<String, String>()
            map["stu_id"] = stu_id
            // The date goes in as given, with no empty check, under the same stu_id and date keys.
            map["date"] = dateYearmonth

            val json = Gson().toJson(map)

            return RequestBody.create(MediaType.parse("application/json"), json)
        }
    }
}
