/*
 * Implements ProductApi by routing each call to one of four Retrofit proxies built from
 * NetWorkConfig configurations 0, 1, 2 and 4. All four proxies are created when the service is
 * constructed and are reused for every call. Callers get back an unexecuted Call, so running it
 * and handling the result stay with the caller.
 */
package com.braviro.BraviRoApp.feture.product

import com.braviro.BraviRoApp.bean.MineAmountNumbers
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespCourseDetails
import com.braviro.BraviRoApp.bean.WeChatUserInfoBean
import com.braviro.BraviRoApp.core.net.NetWorkConfig
import com.braviro.BraviRoApp.feture.login.WechatAuthData

import okhttp3.RequestBody

import retrofit2.Call

class ProductService : ProductApi {
    private val mProductApi = NetWorkConfig.getInstance()
            .providesRetrofit(0)
            .create(ProductApi::class.java)

    /**
     * Configuration 1 serves the course detail lookups.
     */
    private val mProductApi133 = NetWorkConfig.getInstance()
            .providesRetrofit(1)
            .create(ProductApi::class.java)

    /**
     * Configuration 2 serves the WeChat OAuth token and user info requests.
     */
    private val mProductApiWechat = NetWorkConfig.getInstance()
            .providesRetrofit(2)
            .create(ProductApi::class.java)

    /**
     * Configuration 4 serves cart adds, renewal order creation and order counts.
     */
    private val mProductApiWechatPay = NetWorkConfig.getInstance()
            .providesRetrofit(4)
            .create(ProductApi::class.java)

    override fun addClass2Cart(requestBody: RequestBody): Call<Mobile<Any>> {
        return mProductApiWechatPay.addClass2Cart(requestBody)
    }

    override fun getCourseDetail(map: Map<String, String>): Call<Mobile<RespCourseDetails>> {
        return mProductApi133.getCourseDetail(map)
    }

    override fun getContinueDetail(map: Map<String, String>): Call<Mobile<RespCourseDetails>> {
        return mProductApi133.getContinueDetail(map)
    }

    override fun getWechatAccessToken(options: Map<String, String>): Call<WechatAuthData> {
        return mProductApiWechat.getWechatAccessToken(options)
    }

    override fun continueUnpaid(requestBody: RequestBody): Call<Mobile<PayInfoData>> {
        return mProductApiWechatPay.continueUnpaid(requestBody)
    }

    /**
     * Read marks are the only calls sent through configuration 0.
     */
    override fun setReadInc(requestBody: RequestBody): Call<String> {
        return mProductApi.setReadInc(requestBody)
    }

    override fun mineAmount(options: Map<String, String>): Call<Mobile<MineAmountNumbers>> {
        return mProductApiWechatPay.mineAmount(options)
    }

    override fun getWeChatUserInfo(options: Map<String, String>): Call<WeChatUserInfoBean> {
        return mProductApiWechat.getWeChatUserInfo(options)
    }

    /**
     * This delegates to getCourseDetail, so the request goes to /student/Course/CourseDetail, not
     * /student/course/getClassByNo.
     */
    override fun getContinueCourseDetail(map: Map<String, String>): Call<Mobile<RespCourseDetails>> {
        return mProductApi133.getCourseDetail(map)
    }


}
