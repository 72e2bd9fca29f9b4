/*
 * Receives callbacks from the WeChat client: onCreate and onNewIntent hand each incoming intent to
 * the WeChat API, which calls onReq or onResp on this activity. Requests to fetch or show a
 * message just close the activity. Responses are checked first by type, so a mini program launch
 * result is posted on the EventBus as a PayChannelDialogEvent. Other responses are then checked by
 * error code: a successful login posts the auth code as a String event, other successes toast a
 * share message, and failures toast a matching error string. Each response finishes the activity.
 */
package com.braviro.BraviRoApp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast

import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.event.PayChannelDialogEvent
import com.braviro.BraviRoApp.utils.ToastUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

/**
 * 微信客户端回调activity
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null
    private var regBtn: Button? = null
    private var launchBtn: Button? = null
    private var checkBtn: Button? = null
    private var gotoBtn: Button? = null
    /**
     * Holds the last auth code or, for other successful responses, the error code as text.
     */
    private var code:String? = null

    /**
     * Called when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_entry)
        // The false argument turns off app signature checking for this handle.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false)
        api!!.handleIntent(this.intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so that getIntent returns the newest intent and not the one that first started
        // the activity.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        when (req.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> goToGetMsg()
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> goToShowMsg(req as ShowMessageFromWX.Req)
            else -> {
            }
        }
    }


    override fun onResp(resp: BaseResp) {
        // Stays 0 on success; otherwise it holds the string resource that is shown as a toast
        // after finishing.
        var result = 0

        when (resp.type) {
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                val launchMiniProResp = resp as WXLaunchMiniProgram.Resp
                val extraData = launchMiniProResp.extMsg
                Log.e("this is result","小程序------" + extraData)
                Log.e("info",  "1小程序------" + Gson().toJson(extraData))

                EventBus.getDefault().post(PayChannelDialogEvent(extraData ?: ""))
                finish()
                // Returning here skips the error-code handling, so a mini program result never
                // shows a toast, whatever its error code.
                return
            }
        }

        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                result = 0
                Log.e("--------", "code " + resp.errCode + "")
                Log.e("info", "55登录值"+  resp.errCode + "")
                if (resp is SendAuth.Resp) {
                    val res = resp as SendAuth.Resp;
                    code = res.code
                    Log.e("--------sss", "code received")
                    // Posted as a bare String; if the response carried no code, Kotlin's toString
                    // on null posts the text "null".
                    EventBus.getDefault().post(code.toString())
                    Log.e("info", "6取消分享")
                }
                else {
                    // For a success that is not a login, ERR_OK is 0, so this stores "0".
                    code = resp.errCode.toString() + ""
                    ToastUtils.toastShowShort(applicationContext,"分享成功")
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> result = R.string.errcode_cancel
            BaseResp.ErrCode.ERR_AUTH_DENIED -> result = R.string.errcode_deny
            else -> result = R.string.errcode_unknown
        }

        finish()

        // Success has no message resource
        if (result != 0) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show()
        }
    }

    private fun goToGetMsg() {
        this.finish()
    }

    private fun goToShowMsg(showReq: ShowMessageFromWX.Req) {
        val wxMsg = showReq.message
        // The cast expects an app-extend object; any other media type throws a ClassCastException
        // here.
        val obj = wxMsg.mediaObject as WXAppExtendObject

        val msg = StringBuffer()
        msg.append("description: ")
        msg.append(wxMsg.description)
        msg.append("\n")
        msg.append("extInfo: ")
        msg.append(obj.extInfo)
        msg.append("\n")
        msg.append("filePath: ")
        msg.append(obj.filePath)
        this.finish()
    }
    companion object {

        private val TIMELINE_SUPPORTED_VERSION = 0x21020001
    }

}
