/*
 * Declares the Retrofit endpoints for coupon operations, plus companion helpers that build their
 * arguments. Most endpoints take a JSON body made by serializing a String-to-String map with Gson.
 * The available-coupon search instead sends a map as query parameters. Each response is wrapped in
 * Mobile with its own payload type. CouponService implements this interface, and CouponProvider
 * first calls a helper to build an argument, then passes it to the matching endpoint.
 */
package com.braviro.BraviRoApp.feture.coupon

import android.util.Log
import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.MyCouponListData
import com.braviro.BraviRoApp.feture.coupon.bean.CouponOrderBean
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Every path begins with "/", so Retrofit resolves it against the host of the base URL and drops
 * any path the base URL carries.
 */
interface CouponApi {
    @GET("/app/java/v1.0/discount/appDiscountSeries/front/search/searchForAvailble")
    fun getCouponAvailable(@QueryMap options: Map<String, String>): Call<Mobile<List<CouponData>>>

    @POST("/app/java/v1.0/discount/appDiscountSeries/front/getOne")
    fun getOneCoupon(@Body requestBody: RequestBody): Call<Mobile<String>>

    @POST("/app/java/v1.0/discount/appDiscount/front/studentCouponsSave")
    fun studentCouponsSave(@Body requestBody: RequestBody): Call<Mobile<String>>

    @POST("/app/java/v1.0/discount/appDiscount/front/mylist")
    fun getMyCouponList(@Body requestBody: RequestBody): Call<Mobile<MyCouponListData>>

    /**
     * This path sits under /cap/v1/api rather than the /app/java prefix the other endpoints share.
     */
    @POST("/cap/v1/api/discount/queryCouponsForOrderItem")
    fun queryCouponsForOrderItem(@Body requestBody: RequestBody): Call<Mobile<List<CouponOrderBean>>>

    /**优惠券线下兑换*/
    @POST("/app/java/v2.0/discount/offlineCode/front/exchangeCode")
    fun getgetCouponRedemptionApi(@Body requestBody: RequestBody): Call<Mobile<Any>>

    companion object {
        // Sends the same two keys as getCouponAvailableParams, but as a JSON body, e.g.
        // appDiscountStudentId "7" and classId "3" give
        // {"appDiscountStudentId":"7","classId":"3"}.
        fun getAvailableCouponBody(appDiscountStudentId: String, classId: String): okhttp3.RequestBody {
            val bodyObj = mutableMapOf<String, String>()
            bodyObj["appDiscountStudentId"] = appDiscountStudentId
            bodyObj["classId"] = classId
            val json = Gson().toJson(bodyObj)
            // No charset is given in the media type, so OkHttp 3 encodes the string as UTF-8 and
            // appends "; charset=utf-8" to the content type.
            return RequestBody.create(MediaType.parse("application/json"), json)
        }
        // mutableMapOf keeps insertion order, so the query reads ?classId=3&appDiscountStudentId=7
        // for those values.
        fun getCouponAvailableParams(appDiscountStudentId: String, classId: String): Map<String, String> {
            val map = mutableMapOf<String, String>()
            map["classId"] = classId
            map["appDiscountStudentId"] = appDiscountStudentId
            return map
        }

        // The student key here is "studentId", while the save and redemption helpers use "stuId",
        // so these helpers are not interchangeable.
        fun getCouponOrderParams(studentId: String, classId: String):RequestBody {
            val bodyObj = mutableMapOf<String, String>()
            bodyObj["classId"] = classId
            bodyObj["studentId"] = studentId
            val json = Gson().toJson(bodyObj)
            return RequestBody.create(MediaType.parse("application/json"), json)
        }

        fun getOneCouponParams(
            appDiscountTemplateId: String,
            studentId: String
        ): RequestBody {
            val bodyObj = mutableMapOf<String, String>()
            bodyObj["appDiscountTemplateId"] = appDiscountTemplateId
            bodyObj["studentId"] = studentId
            val json = Gson().toJson(bodyObj)
            return RequestBody.create(MediaType.parse("application/json"), json)
        }

        // The parameter order (studentId, template id) is the reverse of getOneCouponParams, and
        // callers pass both positionally.
        fun getStudentCouponsSaveParams(studentId: String, appDiscountTemplateId: String): RequestBody {
            val bodyObj = mutableMapOf<String, String>()
            bodyObj["appDiscountTemplateId"] = appDiscountTemplateId
            bodyObj["stuId"] = studentId
            val json = Gson().toJson(bodyObj)
            return RequestBody.create(MediaType.parse("application/json"), json)
        }

        /**我的优惠券*/
        fun createGetCouponParams(
            studentId: String,
            page: Int,
            status: Int
        ): RequestBody {
            // The numbers travel as strings and size is fixed at 100. For example, page 1 with
            // status 0 gives {"studentId":"s","page":"1","size":"100"}.
            val bodyObj = mutableMapOf<String, String>()
            bodyObj["studentId"] = studentId
            bodyObj["page"] = page.toString()
            bodyObj["size"] = "100"
            // A status of 0 leaves the key out, so it requests no status filter; status 2 would
            // add "status":"2".
            if (status != 0) {
                bodyObj["status"] = status.toString()
            }
            val json = Gson().toJson(bodyObj)
            Log.e("info","json数据$json")
            return RequestBody.create(MediaType.parse("application/json"), json)
        }

        /**优惠券兑换*/
        fun getCouponRedemption(offlineCode: String, stuId: String, type: String):RequestBody {
            val bodyObj = mutableMapOf<String, String>()
            bodyObj["offlineCode"] = offlineCode
            bodyObj["stuId"] = stuId
            bodyObj["type"] = type
            val json = Gson().toJson(bodyObj)
            return RequestBody.create(MediaType.parse("application/json"), json)
        }

    }
}
