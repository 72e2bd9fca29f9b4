/*
 * Handles the response to the order-submit request sent from ShoppingConfirmOrderActivity. Both
 * outcomes first undo the activity's waiting state: they dismiss the progress and dialog, clear
 * pending handler callbacks, and reset isGotoClick so the order can be submitted again. On code
 * 200 with a non-zero total, it asks payChannelProvider for a channel. Channel "1" launches a
 * WeChat mini program page with the order id and the user token, and channel "2" opens
 * WeChatPayOrderActivity. A zero or empty total skips payment and opens PayResultActivity as a
 * success.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.util.Log
import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GoWechatPayCallback(private val activity: ShoppingConfirmOrderActivity) :Callback<Mobile<Any>>{
    override fun onResponse(call: Call<Mobile<Any>>?, response: Response<Mobile<Any>>?) {
        activity.isGotoClick=false
        activity.progress?.dismiss()
        activity.handler?.removeCallbacksAndMessages(null)
        if (activity.runnable!= null) {
            activity.handlerTime?.removeCallbacks(activity.runnable)
        }
        activity.handlerTime?.removeCallbacksAndMessages(null)
        activity.dialog?.dismiss()
        Log.e("info", "订单信息" + Gson().toJson(response?.body()))
        if (response?.body()?.code == 200) {
            // totalPrice is compared as a string, so only an empty value or exactly "0" skips
            // payment; a value such as "0.00" still goes through the payment channels.
            if (!activity.totalPrice.isNullOrEmpty() && activity.totalPrice != "0") {
                activity.seek_bar?.progress = 240
                activity.responseBoolean = true
                // Without an order id in data, no payment screen is opened.
                if (response.body()?.data != null) {
                    activity.payChannelProvider?.getPayChannels(activity){
                        when(it){
                            "1" ->{
                                // This first API instance only registers the app and checks that
                                // WeChat is installed. A second instance sends the launch request.
                                val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true)
                                api.registerApp("YOUR_WECHAT_APP_ID")
                                if (!api.isWXAppInstalled){
                                    ToastUtils.toastShowShort(activity.applicationContext, "您没有安装微信")
                                } else{
                                    val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
                                    val req = WXLaunchMiniProgram.Req()
                                    req.userName ="YOUR_MINI_PROGRAM_ORIGINAL_ID"
                                    // The order id and token are joined straight into the page
                                    // query string without encoding.
                                    req.path = "pages/me/appToOrder/toOrder?order_id=" + response.body()?.data +
                                        "&token=" + UserUtils.getToken(activity)
                                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                                    api.sendReq(req)

                                }
                            }

                            "2" ->{
                                val intent = Intent(activity, WeChatPayOrderActivity::class.java)
                                // String concatenation turns data into a String extra whatever its
                                // runtime type is.
                                intent.putExtra(WeChatPayOrderActivity.ORDER_ID, "" + response.body()?.data)
                                intent.putExtra(WeChatPayOrderActivity.TOTAL_MONEY, activity.totalPrice)
                                activity.startActivity(intent)

                            }
                        }
                    }
                }
            } else {
                val intent = Intent(activity, PayResultActivity::class.java)
                intent.putExtra("KEY_PAY_SUCCESS", true)
                activity.startActivity(intent)
            }
        }else{
            // If the server sends no message, the toast is shown with empty text.
            val message = response?.body()?.message?:""
            activity?.let {
                ToastUtils.toastShowShort(it,message)
            }

        }
    }

    /**
     * Runs the same cleanup as onResponse when the request itself fails, then shows only a generic
     * failure toast.
     */
    override fun onFailure(call: Call<Mobile<Any>>?, t: Throwable?) {
        activity.progress?.dismiss()
        activity.handler?.removeCallbacksAndMessages(null)
        if (activity.runnable!= null) {
            activity.handlerTime?.removeCallbacks(activity.runnable)
        }
        activity.handlerTime?.removeCallbacksAndMessages(null)
        activity.dialog?.dismiss()
        activity.isGotoClick=false
        activity.toast("请求失败")
    }
}
