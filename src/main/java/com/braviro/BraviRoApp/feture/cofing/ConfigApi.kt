/*
 * Declares a version-upgrade POST taking a prebuilt RequestBody and returning a Retrofit Call that
 * the caller must execute or enqueue.
 */
package com.braviro.BraviRoApp.feture.cofing

import com.braviro.BraviRoApp.bean.Mobile

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ConfigApi{

    @POST("/index.php/Edition/addEdition")
    fun upgradeVersion(@Body requestBody: RequestBody):Call<Mobile<String>>

}
