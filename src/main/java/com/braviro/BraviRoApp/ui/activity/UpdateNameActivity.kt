/*
 * Lets the user edit their student name. The field is prefilled from the UserMessageBean JSON in
 * preferences. On submit, the name is checked for emptiness, then a stored UserBean with a stuId
 * is required, then a maximum length. Only after these checks is the name posted with the stuId. A
 * response code of 200 returns the new name to the caller as a RESULT_OK result and closes the
 * screen; any other outcome keeps the user here.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.UserBean
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateNameActivity : BaseActivity() {

    override fun setContentView(savedInstanceState: Bundle?): Int = R.layout.activity_update_name

    override fun initView() {
        setTitle("修改姓名")
        isVisibleBack(true)
        // With no stored JSON, parsing yields null, so the field is simply left empty.
        val userMessageBeanStr = SPUtils.getStringPreference(this, "JuRenApp", "UserMessageBean", "")
        val userMessageBean = Gson().fromJson<UserMessageBean>(userMessageBeanStr, UserMessageBean::class.java)
        if (userMessageBean != null && userMessageBean.stu_name != null) {
            findViewById<EditText>(R.id.et_name).setText(userMessageBean.stu_name)
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_commmit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_commmit -> {
                // Emptiness is checked before login, so an empty name never triggers the login
                // redirect.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text.toString())) {
                    ToastUtils.toastShowShort(this, "名字不能为空")
                } else {
                    var userBeanStr = SPUtils.getStringPreference(this, "JuRenApp", "UserBean", "")
                    var userBean = Gson().fromJson<UserBean>(userBeanStr, UserBean::class.java)
                    if (userBean != null && !TextUtils.isEmpty(userBean.stuId)) {
                        // The limit counts characters, so 15 passes and 16 is rejected.
                        if (findViewById<EditText>(R.id.et_name).text.toString().length > 15) {
                            ToastUtils.toastShowShort(this, "名字长度不能大于15个字")
                        } else {
                            initHttp(userBean.stuId)
                        }
                    } else {
                        ToastUtils.toastShowShort(this, "您还未登录")
                        // This activity is not finished, so returning from login lands back on the
                        // edit screen.
                        startActivity(Intent(this,LoginActivity::class.java))
                    }
                }
            }
        }
    }

    /**
     * The name is read from the field again at send time. The LinkedHashMap keeps stu_id before
     * stu_name in the request body.
     */
    private fun initHttp(stuId: String) {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["stu_id"] = stuId
        map["stu_name"] = findViewById<EditText>(R.id.et_name).text.toString()
        val rb = HttpUtils.createRequestBody(map)
        val apiService = HttpUtils.getApiManager4()
        val call = apiService.getModifyStudentMessage(rb)
        // Retrofit delivers these callbacks on the Android main thread, so the views and finish
        // can be touched directly.
        call.enqueue(object : Callback<Mobile<List<Any>>?> {
            override fun onResponse(call: Call<Mobile<List<Any>>?>?, response: Response<Mobile<List<Any>>?>?) {
                val responseStr = response?.body()
                if (responseStr != null && responseStr.code == 200) {
                    val intent = Intent()
                    // The caller reads the new name from the "studentName" extra.
                    intent.putExtra("studentName",findViewById<EditText>(R.id.et_name).text.toString())
                    setResult(RESULT_OK,intent)
                    finish()
                } else {
                    // A null body or a missing message shows an empty toast.
                    ToastUtils.toastShowShort(this@UpdateNameActivity, response?.body()?.message ?: "")
                }
            }

            // A network failure is only logged, leaving the screen open with no message to the
            // user.
            override fun onFailure(call: Call<Mobile<List<Any>>?>?, t: Throwable?) {
                Log.e("info", "哈哈哈" + t)
            }
        })
    }

    override fun initData() {

    }
}
