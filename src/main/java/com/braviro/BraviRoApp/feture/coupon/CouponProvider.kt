/*
 * Exposes callback-style coupon requests built on the inherited request machinery. Each method
 * builds its argument with a CouponApi companion helper and obtains a Call from the service
 * assigned in init. It then hands that Call to execute together with a ResponseCallBack that turns
 * the response into the caller's lambdas. If service is null, the method throws
 * NullPointerException before any request is made. Failure codes differ between methods: two
 * report a fixed -100, and the others pass the received status code on.
 */
package com.braviro.BraviRoApp.feture.coupon

import android.util.Log
import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.MyCouponData
import com.braviro.BraviRoApp.bean.MyCouponListData
import com.braviro.BraviRoApp.core.net.AbstractDataProvider
import com.braviro.BraviRoApp.core.net.ResponseCallBack
import com.braviro.BraviRoApp.feture.coupon.bean.CouponOrderBean

/**
 * The inherited service field is assigned during construction, so every request method sees a
 * CouponService.
 */
class CouponProvider : AbstractDataProvider<CouponApi>() {
    init {
        service = CouponService()
    }

    override fun onDestroy() {
    }

    override fun onResume() {
    }

    fun getCouponAvailable(
        appDiscountStudentId: String,
        classId: String,
        dataSucCallBack: (datas: List<Any>, message: String) -> Unit,
        dataFailCallBack: (code: Int, message: String) -> Unit
    ) {
        val bodyJson = CouponApi.getCouponAvailableParams(appDiscountStudentId, classId)
        // A safe call on a null service yields null, and the elvis turns that into an immediate
        // exception.
        val call = service?.getCouponAvailable(bodyJson) ?: throw NullPointerException()
        execute(call, object : ResponseCallBack<Mobile<List<CouponData>>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                // Any failure is reported as -100 whatever statusCode was, and a null message
                // becomes "".
                dataFailCallBack.invoke(-100, msg ?: "")
            }

            override fun onDataReceive(data: Mobile<List<CouponData>>) {
                // The typed list is copied into a MutableList<Any> to match the callback's
                // List<Any> parameter.
                val list = mutableListOf<Any>()
                list.addAll(data.data)
                dataSucCallBack.invoke(list, data.message ?: "")
            }

        })
    }

    fun queryCouponsForOrderItem(
        studentId: String,
        classId: String,
        dataSucCallBack: (datas: List<Any>) -> Unit,
        dataFailCallBack: (code: Int) -> Unit
    ) {
        val bodyJson = CouponApi.getCouponOrderParams(studentId, classId)
        val call = service?.queryCouponsForOrderItem(bodyJson) ?: throw NullPointerException()
        execute(call, object : ResponseCallBack<Mobile<List<CouponOrderBean>>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                // Only the fixed code -100 reaches the caller; the status code and message are
                // dropped.
                dataFailCallBack.invoke(-100)
            }

            override fun onDataReceive(data: Mobile<List<CouponOrderBean>>) {
                val list = mutableListOf<Any>()
                // A null or empty payload still goes to the success callback, as an empty list.
                if (!data.data.isNullOrEmpty()) {
                    list.addAll(data.data)
                }
                dataSucCallBack.invoke(list)
            }

        })
    }

    fun getOneCouponData(
        appDiscountTemplateId: String,
        studentId: String,
        failCallBack: (code: Int?, msg: String) -> Unit,
        successBack: () -> Unit
    ) {
        val bodyJson = CouponApi.getOneCouponParams(appDiscountTemplateId, studentId)
        val call = service?.getOneCoupon(bodyJson) ?: throw NullPointerException()
        execute(call, object : ResponseCallBack<Mobile<String>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                // The fallback text is used whenever the failure carries no message.
                failCallBack.invoke(statusCode, msg ?: "此优惠券领取已到上线")
            }

            override fun onDataReceive(data: Mobile<String>) {
                // A response that arrives with a body code other than 200 is routed to
                // failCallBack. For example, code 500 with message "x" gives failCallBack(500,
                // "x").
                if (data.code == 200) {
                    successBack.invoke()
                } else {
                    failCallBack.invoke(data.code, data.message ?: "此优惠券领取已到上线")
                }
                // Runs after either branch, so the whole response is logged whether or not the
                // claim succeeded.
                Log.e("info", "优惠券领取成功" + Gson().toJson(data))
            }

        })
    }

    fun saveCouponData(stuId: String, appDiscountTemplateId: String) {
        val bodyJson = CouponApi.getStudentCouponsSaveParams(stuId, appDiscountTemplateId)
        val call = service?.studentCouponsSave(bodyJson) ?: throw NullPointerException()
        execute(call, object : ResponseCallBack<Mobile<String>> {
            override fun onFailure(statusCode: Int, msg: String?) {
            }

            override fun onDataReceive(data: Mobile<String>) {
            }
        })
    }

    /**我的优惠券接口*/
    fun getMyCouponList(
        studentId: String,
        page: Int,
        status: Int,
        dataSucCallBack: (datas: List<MyCouponData>) -> Unit,
        dataFailCallBack: (code: Int) -> Unit
    ) {
        // Passing status 0 omits the status key from the request body.
        val bodyJson = CouponApi.createGetCouponParams(studentId, page, status)
        val call = service?.getMyCouponList(bodyJson) ?: throw NullPointerException()
        execute(call, object : ResponseCallBack<Mobile<MyCouponListData>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                // The status code from execute is forwarded unchanged.
                dataFailCallBack.invoke(statusCode)
            }

            override fun onDataReceive(data: Mobile<MyCouponListData>) {
                val list = mutableListOf<MyCouponData>()
                // Null data or a null list yields an empty list for the success callback. The
                // elvis cannot fire, because the check above already excludes null.
                if (data.data?.list != null) {
                    list.addAll(data.data?.list ?: throw NullPointerException())
                }
                dataSucCallBack.invoke(list)
            }

        })
    }

    /**优惠券兑换*/
    fun couponRedemption(
        offlineCode:String,
        stuId:String,
        type:String,
        dataSucCallBack: (datas: List<Any>) -> Unit,
        dataFailCallBack: (code: Int) -> Unit
    ) {
        val bodyJson = CouponApi.getCouponRedemption(offlineCode, stuId,type)
        val call = service?.getgetCouponRedemptionApi(bodyJson) ?: throw NullPointerException()
        execute(call, object : ResponseCallBack<Mobile<Any>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                // Only the status code is forwarded; the failure message is dropped.
                dataFailCallBack.invoke(statusCode)
            }

            override fun onDataReceive(data: Mobile<Any>) {
            }

        })
    }
}
