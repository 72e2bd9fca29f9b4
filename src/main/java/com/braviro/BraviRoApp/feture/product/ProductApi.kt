/*
 * Declares Retrofit endpoints for course details, renewal orders, cart adds, read marks on news,
 * order counts, and the WeChat token and user info calls, and its companion builds their
 * arguments. GET calls take a String map that Retrofit adds to the URL as query parameters. POST
 * calls take an OkHttp RequestBody holding JSON that the companion writes with Gson from an
 * insertion-ordered map. The host each call reaches is chosen by ProductService, which picks one
 * Retrofit configuration per method.
 */
package com.braviro.BraviRoApp.feture.product

import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.MineAmountNumbers
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespCourseDetails
import com.braviro.BraviRoApp.bean.WeChatUserInfoBean
import com.braviro.BraviRoApp.feture.login.WechatAuthData

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 课程接口
 */
interface ProductApi {
    /**
     * 课程智能续费获取课程详情
     */
    @GET("/student/continuation/classDetail")
    fun getContinueDetail(@QueryMap options: Map<String, String>): Call<Mobile<RespCourseDetails>>
    /**
     * 课程详情
     */
    @GET("/student/Course/CourseDetail")
    fun getCourseDetail(@QueryMap options: Map<String, String>): Call<Mobile<RespCourseDetails>>

    /**
     * 续课之后的课程详情
     */
    @GET("/student/course/getClassByNo")
    fun getContinueCourseDetail(@QueryMap options: Map<String, String>): Call<Mobile<RespCourseDetails>>

    /**
     *  获取微信的 token
     */
    @GET("/sns/oauth2/access_token")
    fun getWechatAccessToken(@QueryMap options: Map<String, String>): Call<WechatAuthData>
    /**
     *  获取微信用户信息
     */
    @GET("/sns/userinfo")
    fun getWeChatUserInfo(@QueryMap options: Map<String, String>): Call<WeChatUserInfoBean>


    /**
     * 续费之后下单
     */
    @POST("/cap/api/pay/create")
    fun continueUnpaid(@Body requestBody: RequestBody): Call<Mobile<PayInfoData>>

    /**
     * 通知阅读
     */
    @POST("/student/News/setReadInc")
    fun setReadInc(@Body requestBody: RequestBody): Call<String>

    /**
     * 获取底栏数字
     */
    @GET("/cap/api/order/count")
    fun mineAmount(@QueryMap options: Map<String, String>): Call<Mobile<MineAmountNumbers>>

    /**
     * 加入购物车
     */
    @POST("/cap/api/cart/batchAddCart")
    fun addClass2Cart(@Body requestBody: RequestBody): Call<Mobile<Any>>


    /**
     * The helpers build LinkedHashMaps, so query parameters and JSON keys keep the order in which
     * they are put.
     */
    companion object {
        /**
         *
         *学生续报加课
         */
        fun getAddClass2CartParam(classId: String, stuId: String): RequestBody {
            val map = LinkedHashMap<String, Any>()
            // classIds is sent as a JSON array even for one class, e.g. classId "C1" and stuId
            // "S1" give {"classIds":["C1"],"stuId":"S1","type":"1"}.
            val stringList = ArrayList<String>()
            stringList.add(classId)
            map["classIds"] = stringList
            map["stuId"] = stuId
            map["type"] = "1"
            val json = Gson().toJson(map)
            // The JSON string is sent with the application/json media type as the body of
            // addClass2Cart.
            return RequestBody.create(MediaType.parse("application/json"), json)
        }

        /**
         * 加购详情
         */
        fun getCourseDetailParams(classId: String, stu_id: String, longitude: String, latitude: String): Map<String, String> {
            // Keys use the snake_case names sent to the course detail endpoint, and coordinates
            // pass through as the strings given, with no parsing or checks.
            val hashMap = LinkedHashMap<String, String>()
            hashMap.put("class_id", classId)
            hashMap.put("stu_id", stu_id)
            hashMap.put("longitude", longitude)
            hashMap.put("latitude", latitude)
            return hashMap
        }

        /**
         * 续课之后的课程详情
         */
        fun getContinueClassCourseDetailParams(classId: String, stu_id: String): Map<String, String> {
            // Only class_id and stu_id are sent, with no location.
            val hashMap = LinkedHashMap<String, String>()
            hashMap.put("class_id", classId)
            hashMap.put("stu_id", stu_id)
            return hashMap
        }
        /**
         * 获取微信的token
         */
        fun getWechatTokenParams(appid: String, secret: String, code: String, grant_type: String): Map<String, String> {
            // The map is handed to getWechatAccessToken and its pairs become the query string of
            // the OAuth token request.
            val hashMap = LinkedHashMap<String, String>()
            hashMap.put("appid", appid)
            hashMap.put("secret", secret)
            hashMap.put("code", code)
            hashMap.put("grant_type", grant_type)
            // Putting appid again replaces the value at its first position, so the map still holds
            // four entries in the order appid, secret, code, grant_type.
            hashMap.put("appid", appid)
            return hashMap

        }

        /**
         * 获取微信用户信息
         */
        fun getWechatUser(access_token: String, openid: String): Map<String, String> {

            // The token and openid from the access token response are sent as query parameters of
            // the user info request.
            val hashMap = LinkedHashMap<String, String>()
            hashMap.put("access_token", access_token)
            hashMap.put("openid", openid)
            return hashMap
        }

        // The order id is sent as outTradeNo and the student id as uId, e.g. orderId "O9" and
        // stuId "S1" give {"outTradeNo":"O9","uId":"S1"}.
        fun getContinueParams(orderId: String, stuId: String): RequestBody {
            val map = LinkedHashMap<String, Any>()
            map["outTradeNo"] = orderId
            map["uId"] = stuId
            val json = Gson().toJson(map)
            return RequestBody.create(MediaType.parse("application/json"), json)
        }

        /**
         * 应用的消息Id
         */
        fun createAppNewsID(app_news_id: String): RequestBody {
            // Wraps one news id as {"app_news_id":"..."} for setReadInc.
            val map = LinkedHashMap<String, Any>()
            map["app_news_id"] = app_news_id
            val json = Gson().toJson(map)
            return RequestBody.create(MediaType.parse("application/json"), json)
        }

        /**
         * 获取底栏数字参数
         */
        fun getMineAmountParams(stuId: String): Map<String, String> {
            // Sends the student id under the key stuId for the order count query.
            val params = LinkedHashMap<String, String>()
            params["stuId"] = stuId
            return params
        }
    }
}
