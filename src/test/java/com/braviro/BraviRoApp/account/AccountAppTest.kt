package com.braviro.BraviRoApp.account

import android.app.Activity
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.wxapi.WXEntryActivity
import com.braviro.stub.server.BackendServer
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertTrue
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Helpers of the account and profile tests. */
abstract class AccountAppTest : AppTest() {

    fun typeIn(a: Activity, id: Int, s: String?) { a.findViewById<TextView>(id).text = s }

    fun waitStarted(what: String) = waitFor(what) { shadowOf(app).peekNextStartedActivity() != null }

    /** Taps [button] and gives the new code the stand-in "sent" to [phone]. */
    fun smsCode(a: Activity, button: Int, phone: String): String {
        val before = BackendServer.lastSms(phone)
        tap(a, button)
        waitFor("the SMS to $phone") { BackendServer.lastSms(phone).let { it != null && it != before } }
        return BackendServer.lastSms(phone)
    }

    /** The WeChat app's part: it authorises [openid] and hands the SendAuth answer to WXEntryActivity. */
    fun weChatAnswers(openid: String) {
        val entry = start(WXEntryActivity::class.java)
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = BackendServer.wxCode(openid); state = "login" })
        assertTrue(entry.isFinishing)
    }
}
