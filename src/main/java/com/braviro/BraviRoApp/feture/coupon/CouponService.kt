/*
 * Implements CouponApi by delegation, so CouponProvider can hold it as its service. Two Retrofit
 * proxies are built from NetWorkConfig when the object is constructed, using providesRetrofit
 * arguments 3 and 0. Every override forwards to the proxy built with 3.
 */
package com.braviro.BraviRoApp.feture.coupon

import com.braviro.BraviRoApp.core.net.NetWorkConfig
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.MyCouponListData
import com.braviro.BraviRoApp.feture.coupon.bean.CouponOrderBean
import okhttp3.RequestBody
import retrofit2.Call

class CouponService : CouponApi {
    /**
     * Retrofit.create returns a proxy that reads CouponApi's annotations and builds a Call for
     * each method invocation.
     */
    private val mCouponTopApi =
        NetWorkConfig.getInstance().providesRetrofit(3).create(CouponApi::class.java)
    private val mCouponApi =
        NetWorkConfig.getInstance().providesRetrofit(0).create(CouponApi::class.java)

    override fun getCouponAvailable(options: Map<String, String>): Call<Mobile<List<CouponData>>> {
        return mCouponTopApi.getCouponAvailable(options)
    }

    override fun getOneCoupon(requestBody: RequestBody): Call<Mobile<String>> {
        return mCouponTopApi.getOneCoupon(requestBody)
    }

    override fun studentCouponsSave(requestBody: RequestBody): Call<Mobile<String>> {
        return mCouponTopApi.studentCouponsSave(requestBody)
    }

    override fun getMyCouponList(requestBody: RequestBody): Call<Mobile<MyCouponListData>> {
        return mCouponTopApi.getMyCouponList(requestBody)
    }

    override fun queryCouponsForOrderItem(requestBody: RequestBody): Call<Mobile<List<CouponOrderBean>>> {
        return mCouponTopApi.queryCouponsForOrderItem(requestBody)
    }

    override fun getgetCouponRedemptionApi(requestBody: RequestBody): Call<Mobile<Any>> {
        return mCouponTopApi.getgetCouponRedemptionApi(requestBody)
    }

}
