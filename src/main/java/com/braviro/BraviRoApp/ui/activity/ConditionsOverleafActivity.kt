/*
 * Shows the enrollment notice for one item. initView reads the wp_id extra, and initData posts it
 * with the student id to getConditionsOverleaf. A reply with code 200 and non-empty content is
 * rendered as HTML in the web view. Any other outcome shows a toast. Only the back icon has a
 * click handler, and it closes the screen.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ConditionsOverleadBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils

import kotlinx.android.synthetic.main.activity_conditions_overleaf.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 报名须知
 */
class ConditionsOverleafActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key that callers use to pass the item id that initView reads.
         */
        val WP_ID = "wp_id"
    }

    /**
     * Stays an empty string when the launching intent has no WP_ID extra, and is then sent as-is
     * in the request.
     */
    private var wp_id: String = ""

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_conditions_overleaf
    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        tv_title.text = "报名须知"
        wp_id = intent?.getStringExtra(WP_ID) ?: ""
    }

    override fun initData() {
        // Request fields are wp_id and stu_id, which HttpUtils.createRequestBody turns into the
        // request body.
        val map: MutableMap<String, Any> = mutableMapOf()
        map["wp_id"] = wp_id
        map["stu_id"] = UserUtils.getStuId(this)
        val body = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager4().apply {
            getConditionsOverleaf(body).enqueue(object : Callback<Mobile<ConditionsOverleadBean>?> {
                override fun onFailure(call: Call<Mobile<ConditionsOverleadBean>?>, t: Throwable) {
                    ToastUtils.toastShowShort(this@ConditionsOverleafActivity, "网络异常！")
                }

                override fun onResponse(
                    call: Call<Mobile<ConditionsOverleadBean>?>,
                    response: Response<Mobile<ConditionsOverleadBean>?>?
                ) {
                    // Success is judged by the code field of the parsed body, so a null body or
                    // any other code goes to the message branch.
                    if (response?.body()?.code == 200) {
                        Log.e(
                            "info",
                            "返回数据" + Gson().toJson(response.body())
                        )
                        //请求成功
                        if (response.body()?.data != null && !response.body()?.data?.content.isNullOrEmpty()) {
                            // The content is loaded as a UTF-8 HTML string rather than fetched
                            // from a URL.
                            webView.loadDataWithBaseURL(null, response.body()?.data?.content.toString(), "text/html", "UTF-8", null)
                        } else {
                            //返回数据错误
                            ToastUtils.toastShowShort(
                                this@ConditionsOverleafActivity,
                                "返回数据异常"
                            )
                        }
                    } else {
                        //返回提示信息
                        val msg = response?.body()?.message ?: ""
                        // When the body or its message is null, the toast text is an empty string.
                        ToastUtils.toastShowShort(this@ConditionsOverleafActivity, msg)
                    }
                }

            })
        }
    }

    override fun initListener() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }


}
