/*
 * Logs in with phone and password through LoginManger, hands the reply to the shared LoginFlow,
 * and links to the forgot-password page.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.feture.login.LoginManger
import com.braviro.BraviRoApp.feture.login.LoginPassWordStrategy
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import kotlinx.android.synthetic.main.activity_login_password.*

/**
 * 手机号 + 密码登录，可转到忘记密码。
 */
class LoginPasswordActivity : LoginRelativeBaseActivity() {

    // Password login passes no stuId, so LoginFlow decides from studentVos alone. No students goes
    // to password setup, one logs in directly, and several open the picker.
    private val passwordStrategy = object : LoginPassWordStrategy() {
        override fun doLogin(phone: String, password: String) =
                HttpUtils.getApiManager2().passwordLogin(body("mobile" to phone, "password" to password)).onBody {
                    LoginFlow(this@LoginPasswordActivity, phone).onStudents(it, null, it?.data?.studentVos)
                }
    }

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_login_password

    override fun initView() {
        isVisibleBack(true)
    }

    override fun initData() {}

    override fun initListener() {
        tv_login.setOnClickListener(this)
        tv_forget.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val phone = et_phone.text.toString().trim()
        when (v?.id) {
            R.id.tv_login -> when {
                phone.length != 11 -> toast("请输入正确的手机号")
                // The phone is trimmed but the password is not, so spaces count toward the six
                // characters and are sent as typed.
                et_password.text.length < 6 -> toast("密码为空或者位数小于6")
                else -> LoginManger(passwordStrategy).doLogin(phone, et_password.text.toString())
            }
            R.id.tv_forget -> startActivity(Intent(this, ForgetPosswordActivity::class.java))
        }
    }
}
