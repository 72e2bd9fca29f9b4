/*
 * Starts an Alipay app payment. It builds the order parameters, signs them with the given private
 * key using RSA2 or RSA as chosen, runs the SDK's blocking payV2 call on a new thread, and posts
 * the result map back through a static Handler. The handler wraps the map in a PayResult and calls
 * the stored listener with the status code: onSuccess for "9000" and onError for anything else.
 */
package com.braviro.BraviRoApp.utils.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.braviro.BraviRoApp.interfaces.OnPayResultListener;

import java.util.Map;

public class AliPayTools {

    private static final int SDK_PAY_FLAG = 1;

    /**
     * This field is shared by all calls: a second aliPay call made before the first result arrives
     * replaces the listener, and both results then go to the newer one.
     */
    private static OnPayResultListener sOnSuccessAndErrorListener;

    public static void aliPay(final Activity activity,
                              String app_id,boolean isRSA2,
                              String privateKey,
                              AliPayModel aliPayModel,
                              OnPayResultListener onPayResultListener) {
        sOnSuccessAndErrorListener = onPayResultListener;

        String aliPayPrivateKey = privateKey;

        // 订单信息
        Map<String, String> params = AliPayOrderInfoUtil.buildOrderParamMap(app_id, isRSA2,
                aliPayModel.getOut_trade_no(),
                aliPayModel.getName(),
                aliPayModel.getMoney(),
                aliPayModel.getDetail());

        String orderParam = AliPayOrderInfoUtil.buildOrderParam(params);

        String sign = AliPayOrderInfoUtil.getSign(params, aliPayPrivateKey, isRSA2);
        // The signature part is appended after the encoded parameters with an ampersand, forming
        // the single order string passed to payV2.
        final String orderInfo = orderParam + "&" + sign;


        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result is sent through mHandler so that the listener runs on the handler's
                // thread rather than on this worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Handler() with no Looper binds to the thread that initialises this class's statics, so that
     * thread must already have a Looper, or construction throws.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            PayResult payResult;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult1 = new PayResult((Map<String, String>) msg.obj);
                    payResult = payResult1;
                    /**
                        * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                        */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only "9000" counts as success; every other status goes to onError with the
                    // raw code.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        sOnSuccessAndErrorListener.onSuccess(resultStatus);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        sOnSuccessAndErrorListener.onError(resultStatus);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };
}
