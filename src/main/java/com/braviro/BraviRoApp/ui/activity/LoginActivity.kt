/*
 * Implements phone plus SMS-code login and WeChat login, and both feed a shared LoginFlow that
 * picks a student account and completes the session. A tap goes through LoginManger to a strategy,
 * which sends a request with onBody. The strategy then passes the reply to LoginFlow.onStudents.
 * That leads to finLogin and the profile request, and ends by caching the user and posting a
 * LoginEvent. WeChat login first sends an auth request, then receives the code in onWxCode and
 * exchanges it for openid and unionid. A 10009 reply stores them in wxAuth, so the next code login
 * binds the phone to that WeChat account.
 */
package com.braviro.BraviRoApp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.braviro.BraviRoApp.JRApplication
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.Student
import com.braviro.BraviRoApp.bean.StudentsList
import com.braviro.BraviRoApp.bean.UserBean
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.feture.login.ILoginCallBack
import com.braviro.BraviRoApp.feture.login.IGetVerifyCode
import com.braviro.BraviRoApp.feture.login.LoginManger
import com.braviro.BraviRoApp.feture.login.LoginVerifyStrategy
import com.braviro.BraviRoApp.feture.login.WechatAuthData
import com.braviro.BraviRoApp.feture.login.WxLoginStrategy
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.utils.CodeTimer
import com.braviro.BraviRoApp.utils.StatusCode
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.cache.CacheUtil
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.switchstudent.SwitchStudentUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both are used in sendWxAuth and in the token exchange inside wxAuthData.
 */
internal const val WX_APP_ID = "WX_APP_ID_PLACEHOLDER"
internal const val WX_APP_SECRET = "WX_APP_SECRET_PLACEHOLDER"

/** 请求结果只关心 body：失败时 body 为 null */
internal fun <T> Call<T>.onBody(back: (T?) -> Unit) = enqueue(object : Callback<T> {
    // Retrofit gives a null body for non-2xx HTTP replies, so callers see an HTTP error and a
    // network failure the same way, and the Throwable is dropped.
    override fun onResponse(call: Call<T>, response: Response<T>) = back(response.body())
    override fun onFailure(call: Call<T>, t: Throwable) = back(null)
})

/**
 * The pairs become a map, so a repeated key keeps only its last value.
 */
internal fun body(vararg pairs: Pair<String, String?>) = HttpUtils.createRequestBody(mapOf(*pairs))

/** 拉起微信授权，授权码由 WXEntryActivity 以 String 事件发回 */
internal fun sendWxAuth(context: Context) {
    val api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true)
    api.registerApp(WX_APP_ID)
    // The app is registered before the install check, and when WeChat is missing only a toast
    // shows and no request is sent.
    if (!api.isWXAppInstalled) return ToastUtils.toastShowShort(context, "您还未安装微信客户端")
    api.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "login" })
}

/**
 * The code is exchanged with grant type authorization_code; on failure only a toast shows and back
 * is never called, so the login stops there.
 */
internal fun wxAuthData(context: Context, code: String, back: (WechatAuthData) -> Unit) =
        ProductProvider().getWechatAccessToken(WX_APP_ID, WX_APP_SECRET, code, "authorization_code",
                { ToastUtils.toastShowShort(context, "微信授权失败") }, back)

/**
 * 登录接口返回学员后的公共流程：选择学员 → finLogin → 个人信息 → 缓存、广播登录成功并关闭登录相关页面。
 * 没有学员时为新账号，去设置密码。
 */
internal class LoginFlow(private val activity: Activity, private val phone: String) : ILoginCallBack {

    // A null result means no body arrived. A non-200 code goes to StatusCode before the toast. No
    // students and no stuId means a new account. A single stuId or single student logs straight
    // in. Two or more open the picker and log in as the one confirmed. From WeChat login the phone
    // is empty, so the password page gets an empty number.
    fun onStudents(result: Mobile<*>?, stuId: String?, students: List<Student>?) {
        if (result == null) return onFailed("请求失败, 请检查您的网络", 0)
        if (result.code != 200) {
            StatusCode(activity, result.code, stuId ?: "")
            return onFailed(result.message ?: "", result.code)
        }
        when {
            students.isNullOrEmpty() && stuId.isNullOrEmpty() ->
                activity.startActivity(Intent(activity, SettingPwdActivity::class.java).putExtra("phoneNUmber", phone))
            students.isNullOrEmpty() -> finLogin(stuId!!)
            students.size == 1 -> finLogin(students[0].stuId)
            else -> SwitchStudentUtils.initSwitchPopWindow(activity, StudentsList(students.toMutableList()))?.run {
                setOnConfirmClickListener { dismiss(); finLogin(getmSelectedUserID()) }
                showPopupWindow(activity.window.decorView)
            }
        }
    }

    // The user bean is cached before the profile request, so it stays cached even when that second
    // request fails.
    private fun finLogin(stuId: String) = HttpUtils.getApiManager2().finLogin(body("stuId" to stuId)).onBody { r: Mobile<UserBean>? ->
        if (r?.code == 200 && r.data != null) {
            CacheUtil.setUserBeanCache(activity, r.data)
            HttpUtils.getApiManager4().getUserMessage(body("stu_id" to r.data.stuId, "scenes" to "0")).onBody { m: Mobile<UserMessageBean>? ->
                if (m?.code == 200 && m.data != null) {
                    CacheUtil.setUserMessageBeanCache(activity, m.data)
                    onSuccess(m.message ?: "", 200)
                } else onFailed(m?.message ?: "请求失败, 请检查您的网络", m?.code ?: 0)
            }
        } else {
            // StatusCode gets the stuId the server returned, or the one requested if none came
            // back.
            r?.let { StatusCode(activity, it.code, it.data?.stuId ?: stuId) }
            onFailed(r?.message ?: "请求失败, 请检查您的网络", r?.code ?: 0)
        }
    }

    // msg and code are ignored; the event is posted before the login-related pages are finished.
    override fun onSuccess(msg: String, code: Int) {
        EventBus.getDefault().post(LoginEvent(LoginEvent.STATE_SUCCESS))
        JRApplication.instance.finishLoginRElativeActivities()
    }

    override fun onFailed(msg: String, code: Int) = ToastUtils.toastShowShort(activity, msg)
}

/**
 * 登录页：手机号 + 短信验证码登录、微信登录（未绑定手机号时在本页绑定），可转到密码登录与注册。
 */
class LoginActivity : LoginRelativeBaseActivity() {
    /**
     * Started only once the server confirms the code was sent, and cancelled in onDestroy.
     */
    private var codeTimer: CodeTimer? = null
    /** 微信登录返回 10009（未绑定手机号）后保存授权信息，本页转为绑定手机号 */
    private var wxAuth: WechatAuthData? = null

    /**
     * Read fresh on each use, with surrounding spaces removed.
     */
    private val phone get() = et_phone.text.toString().trim()

    private val verifyStrategy = object : LoginVerifyStrategy() {
        override fun getVerifyCode(phone: String) = HttpUtils.getApiManager2().getPhoneCode(body("mobile" to phone)).onBody {
            if (it?.code == 200) codeCallBack.onSuccess("验证码已发送", 200) else codeCallBack.onFailed(it?.message ?: "网络异常，请检查网络！", it?.code ?: 0)
        }

        // A stored wxAuth turns code login into phone binding, which sends openid and unionid
        // along with the code. Either reply then goes to LoginFlow with its stuId and student
        // list.
        override fun doLogin(phone: String, verifyCode: String) {
            val auth = wxAuth
            val call = if (auth == null) HttpUtils.getApiManager2().validationCode(body("mobile" to phone, "verificationCode" to verifyCode))
            else HttpUtils.getApiManager2().validationWethatPhone(body("mobile" to phone, "verificationCode" to verifyCode, "openid" to auth.openid, "unionid" to auth.unionid))
            call.onBody { LoginFlow(this@LoginActivity, phone).onStudents(it, it?.data?.stuId, it?.data?.studentVos) }
        }
    }

    /**
     * verifyStrategy uses this only inside its request callback, so declaring it afterwards is
     * fine.
     */
    private val codeCallBack = object : IGetVerifyCode {
        override fun onSuccess(msg: String, code: Int) {
            toast(msg)
            codeTimer?.start()
        }

        override fun onFailed(msg: String, code: Int) = toast(msg)
    }

    private val wxStrategy = object : WxLoginStrategy() {
        override fun doLogin(strategyType: String, account: String) = wxAuthData(this@LoginActivity, account) { auth ->
            HttpUtils.getApiManager2().wechatLogin(body("openid" to auth.openid, "unionid" to auth.unionid)).onBody {
                // Code 10009 keeps the auth data and relabels the button, so the user's next phone
                // and code submission binds instead of logging in.
                if (it?.code == 10009) {
                    wxAuth = auth
                    tv_login.text = "绑定并登录"
                    toast("请绑定手机号")
                } else LoginFlow(this@LoginActivity, "").onStudents(it, null, it?.data?.studentVos)
            }
        }
    }

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_login

    override fun initView() {
        isVisibleBack(true)
        // Counts down 60 seconds in one-second ticks on the get-code button.
        codeTimer = CodeTimer(60000, 1000, findViewById<TextView>(R.id.tv_getCode))
    }

    override fun initData() {}

    override fun initListener() {
        listOf(tv_getCode, tv_login, tv_passwordLogin, tv_register, tv_wechatLogin).forEach { it.setOnClickListener(this) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the length is checked, so any 11 characters pass.
            R.id.tv_getCode -> if (phone.length == 11) verifyStrategy.getVerifyCode(phone) else toast("请输入正确的手机号")
            R.id.tv_login -> when {
                phone.length != 11 -> toast("请输入正确的手机号")
                // Only emptiness is checked; the code is sent untrimmed.
                et_code.text.isNullOrEmpty() -> toast("请输入验证码")
                else -> LoginManger(verifyStrategy).doLogin(phone, et_code.text.toString())
            }
            R.id.tv_passwordLogin -> startActivity(Intent(this, LoginPasswordActivity::class.java))
            R.id.tv_register -> startActivity(Intent(this, RegisterActivity::class.java))
            R.id.tv_wechatLogin -> sendWxAuth(this)
        }
    }

    /** WXEntryActivity 发回的微信授权码 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxCode(code: String) = LoginManger(wxStrategy).doLogin("wx", code)

    override fun onDestroy() {
        // The countdown is stopped before the activity is torn down.
        codeTimer?.cancel()
        super.onDestroy()
    }
}
