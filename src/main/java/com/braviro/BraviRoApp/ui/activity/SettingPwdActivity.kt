/*
 * Collects a new password and its confirmation, checks them, and submits them with the phone
 * number from the launching intent. initView reads the number. initListener wires the submit
 * button and two text watchers, which enable the button only when both fields have text. initData
 * wires the two checkboxes that show or mask each field. On submit, onClick checks length and
 * equality before confirmPassword posts the three values; the response's data is parsed for a
 * stuId, which is passed with the response code to StatusCode.
 */
package com.braviro.BraviRoApp.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.UserBean
import com.braviro.BraviRoApp.utils.StatusCode
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.umeng.analytics.MobclickAgent
import java.util.LinkedHashMap
import kotlinx.android.synthetic.main.activity_setting_pwd.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//提交密码
class SettingPwdActivity : LoginRelativeBaseActivity(), View.OnClickListener {
    //手机号
    var phoneNumber: String? = null
    /**
     * Written only when a reset response's data parses to a user, so a value from an earlier
     * response stays if a later one has no data.
     */
    var stuId: String? = null
    override fun initView() {
        //显示返回键
        isVisibleBack(true)
        // Read with the key "phoneNUmber" exactly as written; it is null when the intent lacks
        // that extra.
        phoneNumber = intent.getStringExtra("phoneNUmber")
    }

    override fun initListener() {
        tv_login.setOnClickListener(this)
        // Both watchers call the same check, so the button follows whichever field changed last;
        // for example, typing in one field while the other is empty keeps the button disabled.
        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setIsEnablePassword()
            }
        })
        et_confirmPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setIsEnablePassword()
            }
        })
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_setting_pwd
    }

    override fun initData() {
        cb_password.setOnClickListener(this)
        cb_confirmPassword.setOnClickListener(this)
    }

    //判断密码是否为空
    private fun setIsEnablePassword() {
        // Only emptiness is checked here; the six-character minimum and the match between the
        // fields are checked in onClick.
        tv_login.isEnabled = (!TextUtils.isEmpty(et_password.text) && !TextUtils.isEmpty(et_confirmPassword.text))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_login -> {
                MobclickAgent.onEvent(this, "12")
                // Example: "12345" in both fields fails the length test and shows the
                // short-password toast, while "123456" and "123457" pass the length test but fail
                // the equality check.
                if (!TextUtils.isEmpty(et_password.text.toString())
                    && et_password.text.toString().length >= 6
                    && !TextUtils.isEmpty(et_confirmPassword.text.toString())
                    && et_confirmPassword.text.toString().length >= 6
                ) {
                    if (et_password.text.toString() == et_confirmPassword.text.toString()) {
                        confirmPassword(phoneNumber);
                    } else {
                        ToastUtils.toastShowShort(this, "两次输入的密码不一致，请重新输入")
                    }
                } else if (TextUtils.isEmpty(et_password.text.toString()) || et_password.text.toString().length < 6
                    || TextUtils.isEmpty(et_confirmPassword.text.toString()) || et_confirmPassword.text.toString().length < 6
                ) {
                    ToastUtils.toastShowShort(this, "密码为空或者位数小于6")
                }
            }
            R.id.cb_password -> if (cb_password.isChecked) {
                // Reassigning inputType switches the field between plain and masked text in place.
                et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            R.id.cb_confirmPassword -> if (cb_confirmPassword.isChecked) {
                et_confirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                et_confirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            else -> {}
        }
    }


    /**
     * 找回密码重置密码接口
     */
    fun confirmPassword(phoneNumber: String?) {
        // LinkedHashMap keeps keys in insertion order when iterated: mobile, rePassword, password.
        val map: MutableMap<String?, String?> = LinkedHashMap()
        map["mobile"] = phoneNumber
        map["rePassword"] = et_confirmPassword.text.toString()
        map["password"] = et_password.text.toString()
        val body = HttpUtils.createRequestBody(map)
        val apiManager2 = HttpUtils.getApiManager2()
        apiManager2.validationPassword(body).enqueue(object : Callback<Mobile<String>> {
            override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>) {
                // A response with no body or no code ends the callback without any message to the
                // user.
                val code = response.body()?.code ?: return
                val data = response.body()?.data
                if (data != null) {
                    // data holds a JSON string, and only its stuId is kept.
                    val user = Gson().fromJson(data, UserBean::class.java)
                    if (user != null) {
                        stuId = user.stuId
                    }
                }
                // An empty string is passed in place of a null or empty stuId.
                if (stuId.isNullOrEmpty()) {
                    StatusCode(this@SettingPwdActivity as Activity, response.body()!!.code, "")
                } else {
                    StatusCode(this@SettingPwdActivity as Activity, response.body()!!.code, stuId)
                }
            }

            override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {
                // Every transport failure shows the same retry toast, and no state is changed.
                ToastUtils.toastShowShort(this@SettingPwdActivity, "网络请求失败，请稍后重试")
            }
        })
    }
}
