/*
 * Receives WeChat OpenSDK callbacks in a screen that closes right after each one. A pay response
 * becomes a PayChannelDialogEvent on the default EventBus, where other screens can receive it;
 * requests are not acted on.
 */
package com.braviro.BraviRoApp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.braviro.BraviRoApp.core.event.PayChannelDialogEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

/**
 * 微信支付结果回调activity：结果以 PayChannelDialogEvent 发出（"1" 支付成功，"0" 支付失败）
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false)
        // If the intent holds no SDK callback, the screen closes at once.
        if (!api!!.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent on the newest callback intent.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // Only pay responses post; any error code other than ERR_OK, a cancel included, becomes
        // "0".
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(PayChannelDialogEvent(if (resp.errCode == BaseResp.ErrCode.ERR_OK) "1" else "0"))
        }
        finish()
    }
}
