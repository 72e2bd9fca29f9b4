/*
 * Covers a forgotten password, changing the bound phone, registering, and the account settings
 * screen with logout and WeChat binding. SMS codes are read from BackendServer.lastSms after a
 * tap, compared against the value before it, so only a newly issued code ends the wait. The
 * captcha step is passed by calling the dialog's JavaScript bridge by reflection. Results are
 * checked in the test store's accounts and session rows and in cached user data. A final signIn
 * with the new credentials proves they work.
 */
package com.braviro.BraviRoApp.account

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.AboutUsActivity
import com.braviro.BraviRoApp.ui.activity.AccountManagementActivity
import com.braviro.BraviRoApp.ui.activity.ForgetPossword2Activity
import com.braviro.BraviRoApp.ui.activity.ForgetPosswordActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.LoginPasswordActivity
import com.braviro.BraviRoApp.ui.activity.Register2Activity
import com.braviro.BraviRoApp.ui.activity.RegisterActivity
import com.braviro.BraviRoApp.ui.activity.WebViewActivity
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.cache.CacheUtil
import com.braviro.stub.server.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Forgotten password, bound phone, register, account settings. */
class AccountSettingsTest : AccountAppTest() {

    /** Taps 获取验证码: the captcha page (an asset) hands its ticket to the bridge the dialog registered, and the SMS goes out. */
    private fun captchaSms(a: ForgetPosswordActivity, phone: String): String {
        // The last code before the tap is kept, so the wait below ends only on a new code and not
        // on one left from an earlier step.
        val before = BackendServer.lastSms(phone)
        tap(a, R.id.tv_getCode)
        // Tapping the code button opens a dialog with a WebView, taken here as the latest dialog.
        val dialog = ShadowDialog.getLatestDialog()
        val page = shadowOf(dialog.findViewById<WebView>(R.id.rich_text))
        // The page must be the bundled asset.
        assertEquals("file:///android_asset/message_authentication.html", page.lastLoadedUrl)
        // The asset must call androids.sjToNative. That call is made by hand below, because
        // Robolectric's WebView does not run page scripts.
        assertTrue(app.assets.open("message_authentication.html").reader().readText().contains("androids.sjToNative("))
        val bridge = page.getJavascriptInterface("androids")
        // The object registered as androids must have exactly one @JavascriptInterface method
        // named sjToNative. It is invoked with a ticket and a random string, as the page would do.
        bridge.javaClass.methods.single { it.name == "sjToNative" && it.isAnnotationPresent(JavascriptInterface::class.java) }.invoke(bridge, "ticket", "rand")
        // Handing over the ticket must dismiss the captcha dialog before the SMS is requested.
        assertFalse(dialog.isShowing)
        waitFor("the SMS to $phone") { BackendServer.lastSms(phone).let { it != null && it != before } }
        return BackendServer.lastSms(phone)
    }

    @Test
    fun forgottenPasswordIsResetAfterTheSmsCheck() {
        val login = start(LoginPasswordActivity::class.java)
        tap(login, R.id.tv_forget)
        val forget = start(ForgetPosswordActivity::class.java, nextStarted(ForgetPosswordActivity::class.java))
        typeIn(forget, R.id.et_phoneNumber, "13800000002")
        // A code that was never issued must be refused with the expired-or-invalid toast.
        typeIn(forget, R.id.et_code, "000000")
        tap(forget, R.id.tv_nextForget)
        waitFor("the refusal") { toast() == "验证码过期或无效" }

        // A fresh code from the captcha path goes straight into the field and the step is retried.
        typeIn(forget, R.id.et_code, captchaSms(forget, "13800000002"))
        tap(forget, R.id.tv_nextForget)
        waitStarted("the new password screen")
        val next = start(ForgetPossword2Activity::class.java, nextStarted(ForgetPossword2Activity::class.java))
        typeIn(next, R.id.et_password, "123456")
        typeIn(next, R.id.et_confirmPassword, "123456")
        tap(next, R.id.tv_updatePwd)
        // 123456 has no letters, so it fails the 6-to-18 letters-and-digits rule and the screen
        // shows that rule.
        assertEquals("请输入6-18位密码，数字和字母组合", toast())
        Thread.sleep(1100) // the screen drops a second tap within a second (CommonUtil.isFastClick)
        // newpw1 is six characters mixing letters and digits, so it passes the rule.
        typeIn(next, R.id.et_password, "newpw1")
        typeIn(next, R.id.et_confirmPassword, "newpw1")
        tap(next, R.id.tv_updatePwd)
        waitFor("the reset") { next.isFinishing }
        // The accounts row for the phone must now hold the new password.
        assertEquals("newpw1", store.find("accounts", "mobile", "13800000002")!!["password"])
        // Logging in with the new password proves the reset took effect.
        signIn("13800000002", "newpw1")
    }

    @Test
    fun boundPhoneIsChangedAfterCheckingTheOldOneAndTheSessionEnds() {
        signIn()
        // The settings screen is given the phone number as an extra, the same way the mine tab
        // hands it over.
        val settings = start(AccountManagementActivity::class.java, android.content.Intent().putExtra("phoneNumber", "13800000002"))
        tap(settings, R.id.rl_phone)
        val change = start(ForgetPosswordActivity::class.java, nextStarted(ForgetPosswordActivity::class.java))
        // The change screen opens with the current phone already filled in.
        assertEquals("13800000002", text(change, R.id.et_phoneNumber))
        typeIn(change, R.id.et_code, captchaSms(change, "13800000002"))
        tap(change, R.id.tv_nextForget)
        // The same screen moves to its second step. This is detected by its button's label turning
        // into the confirm-change text.
        waitFor("the new phone step") { text(change, R.id.tv_nextForget) == "确认修改" }
        typeIn(change, R.id.et_phoneNumber, "13900000007")
        // The new number needs its own captcha and SMS code.
        typeIn(change, R.id.et_code, captchaSms(change, "13900000007"))
        tap(change, R.id.tv_nextForget)
        // Changing the phone must end the session.
        waitFor("the change") { !UserUtils.isUserLogin(app) }
        // The account keeps account_id 2 under the new mobile, so the existing account was moved
        // to the new number.
        assertEquals("2", store.find("accounts", "mobile", "13900000007")!!["account_id"])
        tap(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_right) // 重新登录
        nextStarted(LoginActivity::class.java)
        // The change screen closes once the re-login prompt is answered.
        assertTrue(change.isFinishing)
        signIn("13900000007", "abc123")
        // After logging in with the new number and the old password, the cached profile, parsed
        // with Gson, reports the new phone.
        assertEquals("13900000007", com.google.gson.Gson().fromJson(CacheUtil.getUserMessageBeanCache(app), UserMessageBean::class.java).stu_common_tel)
    }

    @Test
    fun registerShowsTheAgreementAndLeadsToLogin() {
        val login = start(LoginActivity::class.java)
        tap(login, R.id.tv_register)
        val register = start(RegisterActivity::class.java, nextStarted(RegisterActivity::class.java))
        // The tap is repeated inside the wait until it starts an activity, because the agreement
        // address may not have arrived on the first taps.
        waitFor("the agreement address") { tap(register, R.id.tv_registrationAgreement); shadowOf(app).peekNextStartedActivity() != null }
        // The agreement opens in the web view screen at the register page's address.
        assertTrue(nextStarted(WebViewActivity::class.java).getStringExtra("url")!!.endsWith("/h5/register.html"))
        tap(register, R.id.tv_nextRegister)
        val next = start(Register2Activity::class.java, nextStarted(Register2Activity::class.java))
        tap(next, R.id.tv_register)
        nextStarted(LoginActivity::class.java)
    }

    @Test
    fun settingsLogOutAndMineShowsTheLoggedOutState() {
        signIn()
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        assertEquals("李华", text(main, R.id.tv_userName))
        tap(main, R.id.iv_setting)
        val settings = start(AccountManagementActivity::class.java, nextStarted(AccountManagementActivity::class.java))
        // The settings screen masks the middle four digits of the phone.
        assertEquals("138****0002", text(settings, R.id.tv_phone))
        tap(settings, R.id.rl_password)
        // The password entry reuses the forgotten-password screen, passing the phone as an extra.
        assertEquals("13800000002", nextStarted(ForgetPosswordActivity::class.java).getStringExtra("phoneNumber"))
        tap(settings, R.id.rl_about)
        nextStarted(AboutUsActivity::class.java)

        // The token is read from the UserBean JSON cached in the JuRenApp preferences, so its
        // server session can be checked before and after logout.
        val token = com.google.gson.Gson().fromJson(classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils.getStringPreference(app, "JuRenApp", "UserBean", ""), com.braviro.BraviRoApp.bean.UserBean::class.java).token
        assertTrue(store.session(token) != null)
        tap(settings, R.id.tv_logout)
        waitFor("the log out") { settings.isFinishing }
        assertFalse(UserUtils.isUserLogin(app))
        // Logout must also remove the session from the store, not only the local state.
        assertEquals(null, store.session(token))
        // The mine page, still alive behind the settings, must switch to its login prompt and hide
        // the user name.
        assertEquals(android.view.View.VISIBLE, main.findViewById<android.view.View>(R.id.goLoginTextView).visibility)
        assertEquals(android.view.View.GONE, main.findViewById<android.view.View>(R.id.tv_userName).visibility)
    }

    @Test
    fun settingsBindAndUnbindWeChat() {
        signIn()
        val settings = start(AccountManagementActivity::class.java, android.content.Intent().putExtra("phoneNumber", "13800000002"))
        // A signed-in account without openid shows the unbound label.
        assertEquals("未绑定", text(settings, R.id.tv_wechat))
        tap(settings, R.id.rl_wechat) // asks the WeChat app, missing under Robolectric
        weChatAnswers("oNew002")
        waitFor("the binding") { text(settings, R.id.tv_wechat) != "未绑定" }
        assertEquals("已绑定", text(settings, R.id.tv_wechat)) // the cached profile knows no nickname yet
        // The WeChat answer's openid is written onto the phone's account row.
        assertEquals("oNew002", store.find("accounts", "mobile", "13800000002")!!["openid"])
        signIn() // a new login fetches the profile again: it names the bound WeChat user
        waitFor("the new profile") { CacheUtil.getUserMessageBeanCache(app).contains("新用户") }
        // A freshly started settings screen shows the nickname from the refreshed profile in place
        // of the generic bound label.
        assertEquals("新用户", text(start(AccountManagementActivity::class.java), R.id.tv_wechat))

        // Tapping the entry while bound unbinds. The account's openid goes back to the empty
        // string.
        tap(settings, R.id.rl_wechat)
        waitFor("the unbinding") { text(settings, R.id.tv_wechat) == "未绑定" }
        assertEquals("", store.find("accounts", "mobile", "13800000002")!!["openid"])
    }
}
