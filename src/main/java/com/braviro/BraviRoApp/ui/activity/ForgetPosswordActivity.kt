/*
 * Runs two verification-code flows on one screen: resetting a forgotten password, and changing the
 * account's phone number when the intent's "source" extra is "account". A code request starts from
 * tv_getCode, which opens an authentication dialog; the dialog is kept so sjToNative can dismiss
 * it when JavaScript hands back a ticket and randstr, and then getDataPhoneCode asks the server to
 * send the code and starts the countdown. In the password flow, tv_nextForget checks the code with
 * getDataformServer and moves on to ForgetPossword2Activity. In the phone flow, the tag field
 * selects the step: modifyPhone checks the current number and switches the form to the new-number
 * step, and setValidationPhoneNumber saves the new number and logs the user out. A tv_hint tap
 * dials a support number taken from preferences or fetched through ServiceHomeProvider.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.EditText
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.UserBean
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.feture.service_home.ServiceHomeProvider
import com.braviro.BraviRoApp.utils.CodeTimer
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.pilot.common.utils.TextViewUtil
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgetPosswordActivity : BaseActivity() {

    /**
     * Drives the countdown on tv_getCode; setIsLoginBtnEnalle reads its isStart flag so the
     * get-code button stays disabled while a countdown runs.
     */
    private var codeTimer: CodeTimer? = null
    private var phoneNumber: String? = null
    private var code: String? = null
    private var source: String? = null
    private var studentPhoneNumber: String? = null
    private var stuId: String? = null
    private var userMessageBean: UserMessageBean? = null
    /**
     * Step of the phone-change flow: 0 means the current number's code is being checked, and 1,
     * set by modifyPhone on success, means the new number is being saved.
     */
    private var tag: Int? = 0
    /**
     * Holds the authentication dialog once its click listener fires, so sjToNative can dismiss it
     * after JavaScript returns.
     */
    private var dialog: AlertDialog? = null
    private var loginPassword: String? = null
    private var serviceProvider: ServiceHomeProvider? = null
    /**
     * Filled by modifyPhone from the stored "UserBean" JSON; setValidationPhoneNumber reads stuId
     * from it, so it stays null until modifyPhone has run.
     */
    private var userbean: UserBean? = null
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_forget_possword
    }

    override fun initView() {
        serviceProvider = ServiceHomeProvider()
        // The timer is given 60000 ms and 1000 ms steps, and it is bound to the get-code TextView
        // whose text and state it updates.
        codeTimer = CodeTimer(60000, 1000, findViewById<TextView>(R.id.tv_getCode))
        isVisibleBack(true)
        //获取客服电话号码
        val numberPhone = SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", "")
        // With no cached support number, the number is fetched and the hint is built in the second
        // callback; the first callback, for the other outcome, does nothing, so the hint keeps its
        // layout text.
        if (numberPhone.isNullOrEmpty()) {
            serviceProvider?.getPhoneNumber(this,{

            },{
                var  htmlContent= "如获取验证码失败,请致电" + it.toString()
                var highlightedString: SpannableString?
                highlightedString = TextViewUtil.getForegroundColorSpan(htmlContent, 12, htmlContent.length, "#11a665")
                var textview:TextView? = findViewById<TextView>(R.id.tv_hint)
                if (textview != null) {
                    textview.text = highlightedString
                }
            })
        }else{
            // Same hint as the fetched branch, built from the cached number.
            var  htmlContent= "如获取验证码失败,请致电" + SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", "")
            var highlightedString: SpannableString?
            highlightedString = TextViewUtil.getForegroundColorSpan(htmlContent, 12, htmlContent.length, "#11a665")
            var textview:TextView? = findViewById<TextView>(R.id.tv_hint)
            if (textview != null) {
                textview.text = highlightedString
            }
        }

        source = intent.getStringExtra("source")
        studentPhoneNumber = intent.getStringExtra("phoneNumber")
        loginPassword = intent.getStringExtra("loginPassword")

        if (source == "account") {
            findViewById<TextView>(R.id.tv_nextForget).text = "下一步"
            setTitle("更换手机号")
            findViewById<EditText>(R.id.et_phoneNumber).setText(studentPhoneNumber)
            findViewById<TextView>(R.id.tv_password_or_phoneNumber).text = "更换手机号"
        } else {
            findViewById<TextView>(R.id.tv_nextForget).text = "下一步"
            findViewById<EditText>(R.id.et_phoneNumber).setText(studentPhoneNumber)
            setTitle("修改密码")
        }
        // A phone number passed in by the caller locks the field; the user can type a number only
        // when none was given.
        findViewById<EditText>(R.id.et_phoneNumber).isEnabled = studentPhoneNumber.isNullOrEmpty()
        // The watchers that toggle tv_getCode are added in initData, so an 11-character number
        // supplied up front enables the button here directly.
        if (!studentPhoneNumber.isNullOrEmpty() && studentPhoneNumber?.length == 11) {
            findViewById<TextView>(R.id.tv_getCode).isEnabled = true
        }
    }

    override fun initListener() {
        // Restores the cached user message from JSON when one is stored; an empty preference
        // leaves userMessageBean null.
        var userMessage = SPUtils.getStringPreference(this, "JuRenApp", "UserMessageBean", "")
        if (!userMessage.isNullOrEmpty()) {
            userMessageBean = Gson().fromJson(userMessage, UserMessageBean::class.java)
        }
        // All three views route their clicks to onClick below, which branches on the view id.
        findViewById<TextView>(R.id.tv_nextForget)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_getCode)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_hint)?.setOnClickListener(this)
    }

    override fun initData() {
        val etPhoneNumber = findViewById<EditText>(R.id.et_phoneNumber)
        // Both fields call the same check on each change, so the buttons follow whichever field
        // was edited last.
        etPhoneNumber?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setIsLoginBtnEnalle()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        val etCode = findViewById<EditText>(R.id.et_code)
        etCode?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setIsLoginBtnEnalle()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * Enables "next" only when both the phone and code fields are non-empty, and enables "get
     * code" only for an 11-character number while no countdown is running. For example, ten typed
     * digits keep "get code" disabled, and the eleventh enables it unless codeTimer.isStart is
     * true.
     */
    private fun setIsLoginBtnEnalle() {
        val loginButton = findViewById<TextView>(R.id.tv_nextForget)
        if (loginButton != null) {
            loginButton.isEnabled = !(findViewById<EditText>(R.id.et_phoneNumber).text.isNullOrEmpty() || findViewById<EditText>(R.id.et_code).text.isNullOrEmpty())
        }
        if (!findViewById<EditText>(R.id.et_phoneNumber).text.isNullOrEmpty() && findViewById<EditText>(R.id.et_phoneNumber).text.length == 11) {
            // A null codeTimer leaves the button's state as it was, even for a valid number.
            if (codeTimer != null) {
                if (codeTimer!!.isStart) {
                    findViewById<TextView>(R.id.tv_getCode).isEnabled = false
                } else {
                    findViewById<TextView>(R.id.tv_getCode).isEnabled = true
                }
            }
        } else {
            if (findViewById<TextView>(R.id.tv_getCode) != null) {
                findViewById<TextView>(R.id.tv_getCode).isEnabled = false
            }
        }
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_getCode ->{
                // The code request is gated on an 11-character number; the dialog's result arrives
                // later through sjToNative, not through this branch.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_phoneNumber)?.text.toString()) && findViewById<EditText>(R.id.et_phoneNumber)?.text.toString().length == 11) {
                    DialogUtils.messageAuthenticationDialog(this, object : DialogUtils.OnDialogClickListener {
                        override fun onClick(view: View?, dialog: AlertDialog?) {
                            this@ForgetPosswordActivity.dialog = dialog

                        }
                    }, true)
                } else {
                    ToastUtils.toastShowShort(this, "请输入正确的手机号")
                }
            }
            R.id.tv_nextForget->{
                // Records an analytics event with id "9" on every tap, before any validation.
                MobclickAgent.onEvent(this,"9")
                if (source == "account") {
                    if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_phoneNumber)?.text.toString()) && findViewById<EditText>(R.id.et_phoneNumber)?.text.toString().length == 11) {
                        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_code)?.text.toString())) {
                            ToastUtils.toastShowShort(this, "请输入验证码")
                            return
                        } else if (tag == 0) {
                            modifyPhone(findViewById<EditText>(R.id.et_phoneNumber)?.text.toString())
                        } else if (tag == 1) {
                            findViewById<TextView>(R.id.tv_nextForget)?.isEnabled = false
                            setValidationPhoneNumber(tag)
                        }
                    } else {
                        ToastUtils.toastShowShort(this, "请输入正确的手机号")
                        return
                    }
                } else {
                    phoneNumber = findViewById<EditText>(R.id.et_phoneNumber)?.text.toString()
                    code = findViewById<EditText>(R.id.et_code)?.text.toString()
                    // An empty number falls through silently; a wrong length or empty code also
                    // returns without a message, unlike the account branch.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        if (phoneNumber?.length == 11 && code != null && !TextUtils.isEmpty(code)) {
                            // The button is disabled until getDataformServer answers; its failure
                            // paths re-enable it.
                            findViewById<TextView>(R.id.tv_nextForget)?.isEnabled = false
                            getDataformServer(phoneNumber!!, code!!)
                        } else {
                            return
                        }
                    }
                }
            }
            R.id.tv_hint->{
                // Dialling needs CALL_PHONE. Without it, permission is requested with
                // REQUEST_CODE, and onRequestPermissionsResult repeats this same dial logic once
                // permission is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    val numberPhone = SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", "")
                    if (numberPhone.isNullOrEmpty()){
                        serviceProvider?.getPhoneNumber(this,{

                        },{
                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still places the call.
                            var intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:" +it.toString())
                            startActivity(intent)
                        })
                    }else{
                        var intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" +SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", ""))
                        startActivity(intent)
                    }
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CODE)
                }
            }
        }
    }

    /**
     * First step of the phone change. It checks the code sent to the current number with the same
     * endpoint the password flow uses. On code 200 it turns the form into the new-number step, and
     * any other code shows the server's message. It also loads userbean here, and the second step
     * depends on that.
     */
    private fun modifyPhone(phoneNumber: String) {
        val map = mutableMapOf<String, String>()
        var userBean = SPUtils.getStringPreference(this, "JuRenApp", "UserBean", "")
        userbean = Gson().fromJson(userBean, UserBean::class.java)
        map["mobile"] = phoneNumber
        map["verificationCode"] = findViewById<EditText>(R.id.et_code).text.toString()

        HttpUtils.getApiManager2().validationCodeNotLogin(HttpUtils.createRequestBody(map)).enqueue(object : Callback<Mobile<String>> {
            override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {
                ToastUtils.toastShowShort(this@ForgetPosswordActivity, "网络请求失败！请重试")
            }

            override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>?) {
                if (response?.body()?.code == 200) {
                    findViewById<View>(R.id.viewLine)?.run {
                        this.setBackgroundColor(this@ForgetPosswordActivity.resources.getColor(R.color.color_11a665))
                    }
                    findViewById<EditText>(R.id.et_phoneNumber)?.run {
                        this.setText("")
                    }
                    findViewById<EditText>(R.id.et_phoneNumber)?.run {
                        this.hint = "请输入新手机号"
                    }
                    findViewById<EditText>(R.id.et_code)?.run {
                        this.setText("")
                    }
                    findViewById<EditText>(R.id.et_code)?.run {
                        this.hint = "请输入验证码"
                    }
                    findViewById<TextView>(R.id.tv_nextForget)?.run {
                        this.text = "确认修改"
                    }
                    findViewById<TextView>(R.id.tv_password_or_phoneNumber)?.run {
                        this.setTextColor(this@ForgetPosswordActivity.resources.getColor(R.color.color_11a556))
                    }
                    findViewById<RoundedImageView>(R.id.riv_circle2)?.run {
                        this.setImageResource(R.color.color_11a556)
                    }
                    // The old countdown is cancelled, its label reset and a fresh timer built, so
                    // the new number can request a code at once instead of waiting for the
                    // previous 60 seconds to end.
                    codeTimer?.run {
                        codeTimer?.cancel()
                    }
                    findViewById<TextView>(R.id.tv_getCode)?.run {
                        this.text = "发送验证码"
                    }
                    codeTimer = CodeTimer(60000, 1000, findViewById<TextView>(R.id.tv_getCode))
                    // Unlocks the phone field, which initView may have locked, so the new number
                    // can be typed.
                    findViewById<EditText>(R.id.et_phoneNumber)?.run {
                        this.isEnabled = true
                    }
                    // Switches the next tap of tv_nextForget to setValidationPhoneNumber.
                    tag = 1
                } else {
                    ToastUtils.toastShowShort(this@ForgetPosswordActivity, response?.body()?.message ?: "")
                }
            }
        })
    }

    /**
     * Second step of the phone change: sends the new mobile, stuId and code to the modifyPhone
     * endpoint. If userbean is null, stuId is sent as the text "null", because toString on a null
     * value gives that string. The tag parameter is not read.
     */
    fun setValidationPhoneNumber(tag: Int?) {
        val map = mutableMapOf<String, String>()
        map["mobile"] = findViewById<EditText>(R.id.et_phoneNumber).text.toString()
        map["stuId"] = userbean?.stuId.toString()
        map["verificationCode"] = findViewById<EditText>(R.id.et_code).text.toString()

        HttpUtils.getApiManager2().modifyPhone(HttpUtils.createRequestBody(map)).enqueue(object : Callback<Mobile<String>> {
            override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {
                ToastUtils.toastShowShort(this@ForgetPosswordActivity, "网络请求失败！请重试")
                findViewById<TextView>(R.id.tv_nextForget)?.run {
                    this.isEnabled = true
                }
            }

            override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>?) {
                if (response?.body()?.code == 200) {
                    ToastUtils.toastShowShort(this@ForgetPosswordActivity, response?.body()?.message ?: "")
                    // Removing both cached user records and posting STATE_FAIL ends the session,
                    // so the user has to sign in again with the new number.
                    SPUtils.deletePrefereceKey(this@ForgetPosswordActivity, "JuRenApp", "UserBean")
                    SPUtils.deletePrefereceKey(this@ForgetPosswordActivity, "JuRenApp", "UserMessageBean")
                    notifyLoginState(LoginEvent.STATE_FAIL)
                    val wm = windowManager
                    val w = wm.defaultDisplay.width
                    // The dialog width is the screen width less 50 dp on a pixel basis.
                    val dialogWidth = w - DensityUtils.dp2px(50f)
                    val phoneNumber = findViewById<EditText>(R.id.et_phoneNumber)?.text.toString()
                    // Masks the middle four digits: "13812345678" becomes "138" + "****" + "5678".
                    // This assumes at least seven characters, which the 11-character check before
                    // the save gives.
                    val phoneNumber1 = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length)
                    DialogUtils.confirmDialog(this@ForgetPosswordActivity, "修改成功", phoneNumber1, "取消", "重新登录", dialogWidth,
                            object : DialogUtils.OnDialogClickListener {
                                override fun onClick(view: View?, dialog: AlertDialog?) {
                                    when (view?.id) {
                                        // Only the right-hand button ("重新登录") is handled: it opens
                                        // LoginActivity and closes this screen. Other clicks do
                                        // nothing here.
                                        R.id.tv_right ->{
                                            startActivity(Intent(this@ForgetPosswordActivity, LoginActivity::class.java))
                                            finish()
                                            dialog?.dismiss()
                                        }

                                    }
                                }

                            }, false, true)


                } else {
                    ToastUtils.toastShowShort(this@ForgetPosswordActivity, response?.body()?.message ?: "")
                    // Re-enables the button disabled in onClick so the user can retry after a
                    // rejected save.
                    findViewById<TextView>(R.id.tv_nextForget)?.run {
                        this.isEnabled = true
                    }
                }
            }
        })
    }

    /**
     * Broadcasts the login state through the default EventBus to any registered subscribers.
     */
    internal fun notifyLoginState(state: Int) {
        EventBus.getDefault().post(LoginEvent(state))
    }

    override fun onDestroy() {
        // Cancels the countdown so it stops updating the TextView after the activity is gone.
        codeTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Asks the server to send a code to the number currently in the field, using type "1", the
     * device IP, and the ticket and randStr from sjToNative. It reads the field, not the
     * phoneNumber parameter.
     */
    private fun getDataPhoneCode(phoneNumber: String, ticket: String, randstr: String) {
        val map = mutableMapOf<String, String>()
        map["mobile"] = findViewById<EditText>(R.id.et_phoneNumber)?.text.toString()
        map["type"] = "1"
        map["userIp"] = DensityUtils.getLocalIpAddress()
        map["randStr"] = randstr
        map["ticket"] = ticket
        HttpUtils.getApiManager2().getLoginPhoneCode(HttpUtils.createRequestBody(map)).enqueue(object : Callback<Mobile<String>> {
            override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {
                ToastUtils.toastShowShort(applicationContext, "网络异常，请检查网络！")
            }

            override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>?) {
                // Success here is judged by the string flag "true", not by code 200. A null flag
                // shows nothing and leaves the countdown stopped.
                if (response?.body()?.flag != null) {
                    if (response.body()?.flag == "true") {
                        ToastUtils.toastShowShort(applicationContext, "验证码已发送")
                        // The countdown starts only after the server confirms the send, so a
                        // failed request leaves the button usable.
                        codeTimer?.start()

                    } else {
                        ToastUtils.toastShowShort(applicationContext, response?.body()?.message ?: "")
                    }
                }
            }
        })
    }
    /**
     * Checks the password-reset code. On code 200 it passes the number to ForgetPossword2Activity
     * and closes this screen. Any other outcome re-enables the button that onClick disabled.
     */
    private fun getDataformServer(phoneNumber: String, code: String?) {
        val map = mutableMapOf<String, String>()
        map["mobile"] = phoneNumber
        map["verificationCode"] = code ?: ""
        HttpUtils.getApiManager2().validationCodeNotLogin(HttpUtils.createRequestBody(map)).enqueue(object : Callback<Mobile<String>> {
            override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>?) {
                if (response?.body()?.code == 200) {
                    val intent = Intent(applicationContext, ForgetPossword2Activity::class.java)
                    intent.putExtra("phoneNumber", phoneNumber)
                    startActivity(intent)
                    finish()
                } else {
                    ToastUtils.toastShowShort(this@ForgetPosswordActivity, response?.body()?.message ?: "")
                    findViewById<TextView>(R.id.tv_nextForget)?.run {
                        this.isEnabled = true
                    }
                }
            }

            override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {
                ToastUtils.toastShowShort(this@ForgetPosswordActivity, "网络连接失败")
                findViewById<TextView>(R.id.tv_nextForget)?.run {
                    this.isEnabled = true
                }
            }
        })
    }

    /**
     * Matches the CALL_PHONE request made in onClick with the callback below.
     */
    private val REQUEST_CODE: Int = 1000
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // The try block catches an empty grantResults or permissions array, which would
            // otherwise throw on index 0; the error is only printed.
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.CALL_PHONE) {
                    val numberPhone = SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", "")
                    if (numberPhone.isNullOrEmpty()){
                        serviceProvider?.getPhoneNumber(this,{

                        },{
                            var intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:" +it.toString())
                            startActivity(intent)
                        })
                    }else{
                        var intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" +SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", ""))
                        startActivity(intent)
                    }
                } else {
                    ToastUtils.toastShowShort(this, "请到应用设置允许拨打电话权限")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


    /**
     * Exposed to JavaScript by the annotation; it dismisses the stored dialog and requests a code
     * only when both ticket and randstr are non-empty. If either is empty, the dialog is still
     * dismissed, but no request is sent.
     */
    @JavascriptInterface
    fun sjToNative(ticket: String?, randstr: String) {
        dialog?.dismiss()
        if (!ticket.isNullOrEmpty() && randstr.isNotEmpty()){
            getDataPhoneCode(findViewById<EditText>(R.id.et_phoneNumber)?.text.toString(), ticket, randstr)
        }
    }


}
