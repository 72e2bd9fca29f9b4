/*
 * Pays an order through WeChat. initView reads the order id and total from the intent, shows the
 * total, and creates the progress dialog. initData must run after that, because it uses both the
 * order id and the dialog. It posts the order id to the server, and on code 200 passes the
 * returned app-pay parameters to payFromWeChat. payFromWeChat registers with the WeChat SDK and
 * sends the payment request. Code 20006 shows the server message and closes the screen after two
 * seconds, and other failures only show a toast.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.feture.product.PayInfoData
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_wechat_payorder.*

import java.util.Timer
import java.util.TimerTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WeChatPayOrderActivity : BaseActivity() {

    /**
     * Set from the intent extra ORDER_ID and sent as outTradeNo; a null value is sent as an empty
     * string.
     */
    private var order_id: String? = null
    private var totalMoney: String? = null;
    internal var progress: ProgressDialog? =null;
    override fun initView() {
        progress = ProgressDialog(this)
        tv_title.text = "支付订单"
        iv_select.isSelected = true
        order_id = intent.getStringExtra(ORDER_ID)
        totalMoney = intent.getStringExtra(TOTAL_MONEY)
        Log.e("info","总价格"+totalMoney)
        // The text starts with "￥", so the span on index 0 shrinks just the sign; for example, "￥
        // 99.00" draws the sign at 70% size and the amount at full size.
        tvMoney.text = getTotalPriceSpannableString("￥ ${totalMoney}")
    }
    /**
     * The span covers index 0 up to 1, so the caller must pass a non-empty string whose first
     * character is the currency sign.
     */
    private fun getTotalPriceSpannableString(totlePrice: String): SpannableString {
        val sp = SpannableString(totlePrice)
        // Shrink the leading currency sign
        sp.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return sp
    }


    companion object {
        /**
         * These are the intent extra keys that callers must use to pass the order id and the
         * total.
         */
        val ORDER_ID = "order_id"
        val TOTAL_MONEY = "total_money";
    }

    override fun initData() {
       progress?.show()

        // The request body carries the single field outTradeNo.
        val map = LinkedHashMap<String, String>()
        map["outTradeNo"] = order_id ?: ""
        val gson = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManagerJava().getWeChatGoPay(gson).enqueue(object : Callback<Mobile<PayInfoData>> {
            override fun onFailure(call: Call<Mobile<PayInfoData>>, t: Throwable) {
                // The dialog is dismissed on both the failure path and the response path, so it
                // closes whatever the outcome.
                progress?.  dismiss()
                ToastUtils.toastShowShort(this@WeChatPayOrderActivity, "网络异常")
            }

            override fun onResponse(call: Call<Mobile<PayInfoData>>, response: Response<Mobile<PayInfoData>>?) {
               progress?.dismiss()
                Log.e("info","微信支付" + Gson().toJson(response?.body()))
                // Code 200 means success. A missing body gives a null code, which falls to the
                // error branch.
                if (response?.body()?.code == 200) {
                    if (response?.body()?.data?.wxPayAppOrderResult != null) {
                        // The result was checked for null on the line above, and the body is read
                        // again here to pass it on.
                        payFromWeChat(response?.body()?.data?.wxPayAppOrderResult!!)
                    } else {
                        ToastUtils.toastShowShort(this@WeChatPayOrderActivity, "获取支付信息失败")
                    }
                } else {
                    if (response != null) {
                        // For code 20006, the server message is shown and the screen closes after
                        // 2000 ms. The timer cancels itself inside run, so it fires only once.
                        if(response?.body()?.code==20006){
                            ToastUtils.toastShowShort(this@WeChatPayOrderActivity, response?.body()?.message ?: "未知错误")
                            val timer = Timer()
                            timer.schedule(object:TimerTask(){
                                override fun run() {
                                    finish()
                                    timer.cancel()
                                }
                            },2000)
                        }else{
                            ToastUtils.toastShowShort(this@WeChatPayOrderActivity, response?.body()?.message ?: "未知错误")
                        }
                    }else{
                        ToastUtils.toastShowShort(this@WeChatPayOrderActivity,  "未知错误")
                    }

                }
            }
        })
    }

    /**
     * The SDK is created and registered with the appId returned by the server, before the install
     * check and before sending. If WeChat is not installed, a toast is shown and no request is
     * sent.
     */
    internal fun payFromWeChat(payInfoData: PayInfoData.WxPayData) {
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(this, payInfoData.appId);
        // 将该app注册到微信
        msgApi.registerApp(payInfoData.appId);

        //判断微信是否已安装
        if (!msgApi.isWXAppInstalled) {
            toast("您还没有安装微信 请安装微信")
            return
        }

        // Every PayReq field is copied unchanged from the server result, so the values match the
        // sign that came with them.
        val request = PayReq()
        request.appId = payInfoData.appId;
        request.partnerId = payInfoData.partnerId;
        request.prepayId = payInfoData.prepayId;
        request.nonceStr = payInfoData.nonceStr;
        request.timeStamp = payInfoData.timeStamp
        request.packageValue = payInfoData.packageValue;
        request.sign = payInfoData.sign;

        // sendReq hands the request to the WeChat app and returns at once, without the payment
        // result; this activity stays open.
        msgApi.sendReq(request)
    }


    override fun initListener() {
        // The back icon is routed to onClick, which finishes the activity when the clicked view's
        // id matches iv_back.
        iv_back.setOnClickListener(this)
    }


    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_wechat_payorder;
    }

    override fun onClick(v: View?) {
        if (v?.id == com.baijiayun.live.ui.R.id.iv_back) {
            finish();
        }
    }


}
