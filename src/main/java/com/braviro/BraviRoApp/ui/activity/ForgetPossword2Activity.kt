/*
 * Sets a new password for the phone number passed in the "phoneNumber" intent extra. initData
 * copies that extra into phoneNumber, and updatePassword later sends it together with both
 * password fields. A tap on tv_updatePwd runs updatePassword unless CommonUtil.isFastClick returns
 * true. updatePassword checks length, then equality, then the pattern, and sends the request only
 * if all three pass. A code of 200 shows the server message and closes the screen; any other code
 * shows the message and stays.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.utils.CommonUtil
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.ApiManager
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.umeng.analytics.MobclickAgent

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_forget_possword2.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 修改密码
 */
class ForgetPossword2Activity : BaseActivity() {
    override fun initView() {
        setTitle("修改密码")
        isVisibleBack(true)
    }

    override fun initListener() {
        tv_updatePwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@ForgetPossword2Activity, "10")
                if (!CommonUtil.isFastClick())
                    updatePassword()
            }

        })
    }



    override fun initData() {
        // getStringExtra returns null when the extra is absent, and that null then goes into the
        // request map as it is.
        phoneNumber = intent.getStringExtra("phoneNumber")
    }

    private fun updatePassword() {
        // 6-18 characters of digits, letters or underscore, not only digits and not only letters
        val pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_]{6,18}$")
        // For example, "abc123" and "abc_12" match, while "123456" and "abcdefg" are rejected by
        // the lookaheads.
        var match1 = pattern.matcher(et_password.text.toString())
        var match2 = pattern.matcher(et_password.text.toString())
        // Both fields are length-checked before they are compared, so a bad length in either one
        // gives the same toast.
        if (TextUtils.isEmpty(et_password.text.toString()) || et_password.text.toString().length < 6 || et_password.text.toString().length > 18 ||
                TextUtils.isEmpty(et_confirmPassword.text.toString()) || et_confirmPassword.text.toString().length < 6 || et_confirmPassword.text.toString().length > 18) {
            ToastUtils.toastShowShort(this, "请输入6-18位密码，数字和字母组合")
            return
        }
        if (!(et_password.text.toString()).equals(et_confirmPassword.text.toString())) {
            ToastUtils.toastShowShort(this, "两次输入的密码不一致，请重新输入")
            return
        }
        // Only the first field is matched against the pattern; the equality check above already
        // makes the confirm field identical, so it is covered too.
        if (!match1.matches()) {
            ToastUtils.toastShowShort(this, "请输入6-18位密码，数字和字母组合")
            return
        }

        var map = mutableMapOf<String, String?>()
        map.put("mobile", phoneNumber)
        map.put("password", et_password.text.toString())
        map.put("rePassword", et_confirmPassword.text.toString())
        var body = HttpUtils.createRequestBody(map)

        var apiManager2: ApiManager
        apiManager2 = HttpUtils.getApiManager2()
        // The button stays disabled while the request is pending so another tap cannot send a
        // second one; both callbacks enable it again.
        tv_updatePwd.isEnabled = false
        apiManager2.modifyPassword(body).enqueue(object : Callback<Mobile<String>> {
            override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>?) {
                tv_updatePwd.isEnabled = true
                // A missing body or code ends here silently, after the button has already been
                // enabled again.
                if (response?.body()?.code == null) {
                    return
                }
                if (response.body()!!.code == 200) {
                    ToastUtils.toastShowShort(this@ForgetPossword2Activity,response.body()?.message?:"")
                    finish()
                } else {
                    ToastUtils.toastShowShort(applicationContext, response.body()!!.message)
                }
            }

            override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {
                tv_updatePwd.isEnabled = true
                ToastUtils.toastShowShort(applicationContext,"网络连接失败")
            }
        })
    }

    override fun setContentView(savedInstanceState: Bundle?): Int = R.layout.activity_forget_possword2

    override fun onClick(v: View?) {

    }
    /**
     * Set in initData, and null when the intent carries no "phoneNumber" extra.
     */
    var phoneNumber: String? = null
}
