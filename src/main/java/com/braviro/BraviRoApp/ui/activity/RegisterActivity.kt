/*
 * First registration screen: during data setup it asks the privacy-policy endpoint for the
 * registration agreement URL and keeps it in a field. Its click handler opens the login screen,
 * the second registration step, or a WebViewActivity showing that agreement. The agreement tap
 * relies on the asynchronous request having already succeeded; until then it only shows an error
 * toast.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.PrivacyPolicyBean
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 类功能描述：注册页面
 */

class RegisterActivity : LoginRelativeBaseActivity(), View.OnClickListener {

    /**
     * Agreement URL; it stays null until a response with code 200 and non-null data arrives, and
     * while it is null the agreement tap shows a failure toast instead of opening the page.
     */
    private var register: String? = null

    override fun initListener() {
        findViewById<TextView>(R.id.tv_toLogin).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_nextRegister).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_registrationAgreement).setOnClickListener(this)
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_register
    }

    override fun initView() {
    }

    override fun initData() {
        getRegistrationAgreement()
    }

    private fun getRegistrationAgreement() {
        HttpUtils.getApiManager4().getPrivacyPolicy()
                .enqueue(object : Callback<Mobile<PrivacyPolicyBean>> {
                    override fun onResponse(call: Call<Mobile<PrivacyPolicyBean>>, response: Response<Mobile<PrivacyPolicyBean>>?) {
                        // Success needs a non-null response whose body code is 200; any other
                        // outcome toasts the body's message, or an empty string when the body or
                        // message is missing.
                        if (response != null && response.body()?.code == 200) {
                            val data = response?.body()?.data
                            if (data != null) {
                                register = data.register
                            }
                        } else {
                            ToastUtils.toastShowShort(this@RegisterActivity, response?.body()?.message ?: "")
                        }
                    }

                    // A transport failure leaves register unset, so later agreement taps fall
                    // through to the failure toast.
                    override fun onFailure(call: Call<Mobile<PrivacyPolicyBean>>, t: Throwable) {

                    }
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_toLogin -> {//去登录
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }
            R.id.tv_nextRegister -> {//下一步
                val intent = Intent(this, Register2Activity::class.java)
                startActivity(intent)
            }
            R.id.tv_registrationAgreement -> {//注册协议
                if (register != null) {
                    val intent = Intent(this, WebViewActivity::class.java)
                    // The URL and a fixed title are passed under the extra keys url and title,
                    // which the web view screen reads.
                    intent.putExtra("url", register)
                    val title = "注册协议"
                    intent.putExtra("title", title)
                    startActivity(intent)
                } else {
                    ToastUtils.toastShowShort(this, "用户注册协议失败")
                }
            }
        }
    }
}
