/*
 * Collects a feedback category, a message and an optional phone number, checks them, and posts
 * them to the server. initListener sends clicks on the four category rows, the submit button and
 * the right-hand icon to the shared onClick. Picking a row clears all four selections through
 * hide, stores a code from 1 to 4 in type and marks that row. Submit calls isInput and only then
 * commit, which turns a string map into a request body and queues it. A reply code of 200 closes
 * the screen.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespFeedBack
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.ApiManager
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_feedback.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackActivity : BaseActivity() {

    /**
     * 0 means no category is chosen, and isInput refuses to submit while it stays 0; onClick sets
     * it to 1, 2, 3 or 4 for the four rows.
     */
    private var type = 0

    override fun initView() {
        setTitle("意见反馈")
        isVisibleBack(true)
        iv_right.setImageResource(R.drawable.icon_question)
        iv_right.visibility = View.VISIBLE
    }

    override fun initListener() {
        ll_type.setOnClickListener(this)
        ll_type2.setOnClickListener(this)
        ll_type3.setOnClickListener(this)
        ll_type4.setOnClickListener(this)
        tv_commit.setOnClickListener(this)
        iv_right.setOnClickListener(this)
    }

    override fun initData() {
        et_feedbackMessaage.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This runs on every change, so each edit that leaves the text at 200 or more
                // characters shows the warning again; the watcher itself does not shorten the
                // text.
                if (s!!.length >= 200) {
                    ToastUtils.toastShowLong(this@FeedbackActivity, "您最多能输入200个字")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_type
            -> {
                MobclickAgent.onEvent(this, "161")
                // All four rows are cleared before the tapped one is marked, so only one row ever
                // shows as selected.
                hide()
                type = 1
                tv_type.isSelected = true
            }
            R.id.ll_type2
            -> {
                MobclickAgent.onEvent(this, "162")
                hide()
                type = 2
                tv_type2.isSelected = true
            }
            R.id.ll_type3
            -> {
                MobclickAgent.onEvent(this, "163")
                hide()
                type = 3
                tv_type3.isSelected = true
            }
            R.id.ll_type4
            -> {
                MobclickAgent.onEvent(this, "164")
                hide()
                type = 4
                tv_type4.isSelected = true
            }
            R.id.tv_commit//提交
            -> {
                MobclickAgent.onEvent(this, "165")
                // When isInput rejects the form it has already shown its own toast, so nothing
                // else happens here.
                if (isInput())
                    commit()

            }
            R.id.iv_right//常见问题
            -> {
                startActivity(Intent(this, CommonProblemActivity::class.java))
            }
        }
    }

    private fun hide() {
        tv_type.isSelected = false
        tv_type2.isSelected = false
        tv_type3.isSelected = false
        tv_type4.isSelected = false
    }

    private fun commit() {
        var map = mutableMapOf<String, String?>()
        map["app_fb_id"] = ""
        map["app_fb_stu_id"] = UserUtils.getStuId(this)
        // The category goes out as its decimal string, for example "3" for the third row.
        map.put("app_fb_type", type.toString())
        map["app_fb_content"] = et_feedbackMessaage.text.toString()
        map["app_fb_mobile"] = "" + et_phone.text.toString()
        var body = HttpUtils.createRequestBody(map)

        var apiManager4: ApiManager
        apiManager4 = HttpUtils.getApiManager4()

        apiManager4.commitFeedback(body).enqueue(object : Callback<RespFeedBack> {

            override fun onResponse(call: Call<RespFeedBack>, response: Response<RespFeedBack>?) {

                // Only a body with code 200 shows the success toast and closes the screen; any
                // other code, or no body at all, leaves the screen open with no message.
                if (response?.body()?.code == 200) {
                    Toast.makeText(this@FeedbackActivity,"提交成功",Toast.LENGTH_SHORT).show()
                    finish()
                }
            }

            override fun onFailure(call: Call<RespFeedBack>, t: Throwable?) {
                // A network failure is logged and the user is told the feedback was not sent.
                Log.e("tag", t?.message.toString())
                Toast.makeText(this@FeedbackActivity, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
            }

        })
    }

    private fun isInput(): Boolean {
        if (type == 0) {
            Toast.makeText(this, "请选择类型", Toast.LENGTH_SHORT).show()
            return false
        }
        // Length counts the untrimmed text, spaces included: 7 characters are rejected and 8 are
        // accepted.
        if (TextUtils.isEmpty(et_feedbackMessaage.text.toString()) || et_feedbackMessaage.text.toString().length < 8) {
            Toast.makeText(this, "请至少输入8个字", Toast.LENGTH_SHORT).show()
            return false
        }

        // the phone number is optional, but when given it must start with 1 and its second digit must not be 1 or 2
        if (!TextUtils.isEmpty(et_phone.text.trim().toString())) {
            // The length check uses the trimmed text. For example, "13800138000" passes, while
            // "12800138000" fails because its second digit is 2.
            if (et_phone.text.trim().length != 11 ||
                    et_phone.text.subSequence(0, 1).toString() != "1" ||
                            et_phone.text.subSequence(1, 2).toString() == "1" ||
                            et_phone.text.subSequence(1, 2).toString() == "2") {
                ToastUtils.toastShowShort(this, "手机号格式不正确")
                return false
            }
        }


        return true
    }

    override fun setContentView(savedInstanceState: Bundle?): Int = R.layout.activity_feedback


}
