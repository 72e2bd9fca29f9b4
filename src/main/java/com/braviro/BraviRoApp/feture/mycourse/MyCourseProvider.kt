/*
 * Requests one page of a student's courses and reports the outcome through the two lambdas.
 * getMyCourseList puts its parameters into a string map, turns the map into a request body with
 * HttpUtils, and enqueues an asynchronous Retrofit call on the API manager. A transport failure
 * calls failCallBack with 0. A reply whose body has code 200 calls sucCallBack with the course
 * list.
 */
package com.braviro.BraviRoApp.feture.mycourse

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.MyCourseBean
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyCourseProvider {
    fun getMyCourseList(mContext: Context, pagerNumber: Int, mClassStatus: String, stu_id: String,
                        failCallBack: ((Int) -> Unit),
                        sucCallBack: ((List<MyCourseBean>) -> Unit)) {

        val map = mutableMapOf<String, String>()
        map["stu_id"] = stu_id
        map["class_status"] = mClassStatus.toString()
        // The page number is sent as text, so pagerNumber 3 becomes "3".
        map["curPage"] = "$pagerNumber"
        // The page size is fixed at ten rows, so only curPage changes from call to call.
        map["rowNum"] = "10"
        val requestBody = HttpUtils.createRequestBody(map)
        val apiManager = HttpUtils.getApiManager4()
        // enqueue returns at once, so callers get their result only through a callback and never
        // from this method's return.
        apiManager.getCourseList(requestBody).enqueue(object : Callback<Mobile<List<MyCourseBean>>> {
            override fun onFailure(call: Call<Mobile<List<MyCourseBean>>>?, t: Throwable) {
                failCallBack(0)
            }

            override fun onResponse(call: Call<Mobile<List<MyCourseBean>>>?, response: Response<Mobile<List<MyCourseBean>>>?) {
                // A missing response returns here without calling either callback.
                if (response == null) {
                    return
                }
                val body = response.body()
                // A missing body, or any code other than 200, also returns without calling either
                // callback.
                if (body == null || body.code != 200) {
                    return
                }
                // Serializes the whole body to JSON and logs it at error level before delivering
                // it.
                Log.e("info", "我的课程" + Gson().toJson(response.body()))
                // A 200 reply without data is a page with no courses.
                sucCallBack((response.body()?.data as List<MyCourseBean>?) ?: listOf())
            }
        })
    }
}
