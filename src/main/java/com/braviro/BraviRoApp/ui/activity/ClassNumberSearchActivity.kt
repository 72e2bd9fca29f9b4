/*
 * Looks up a course by its class number. The user types a class number, and the search button
 * sends it with a city id to the server; a reply that carries a class_id opens the course detail
 * screen and closes this one. initView takes the city id from the intent, falling back to a fixed
 * id. When coarse location is already granted it starts location through MapUtils; otherwise it
 * asks for the permission and starts location from onRequestPermissionsResult. initData adds a
 * TextWatcher that enables the search button only while the text box holds text.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.servicebean.classidBean
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.utils.MapUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils

import kotlinx.android.synthetic.main.activity_class_number_search.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 班号搜课Activity
 */
class ClassNumberSearchActivity : BaseActivity() {
    // 输入的班号
    private var editClassCode: String? = null
    // 输入的班号请求根据班号获取id的
    private var class_id: String? = null
    // 传递过来的城市id
    private var city_id: String? = null

    // 定位的mapUtiles
    private var mMapUtils: MapUtils? = null
    /**
     * Ties the permission request made in initView to its answer in onRequestPermissionsResult.
     */
    private var REQUEST_CODE = 10000

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tvGoSearch -> {
                // 1.输入为空时提示
                if (TextUtils.isEmpty(editText.text.toString())) {
                    ToastUtils.toastShowShort(this, "请输入正确的班号")
                } else {
                    this.editClassCode = editText.text.toString()
                    //2.把输入的值传到服务器请求接口获取id值
                    getDataFromServerClassId(this.editClassCode!!)
                }
            }
        }
    }

    // 获取服务器的数据（根据班号获取对应的class_id）
    private fun getDataFromServerClassId(editClassCode: String) {
        val map = mutableMapOf<String, String>()
        // The server maps the pair of class number and city to a class id; a missing city id is
        // sent as an empty string.
        map["class_no"] = editClassCode
        map["city_id"] = city_id ?: ""
        HttpUtils.getApiManager4().getClassNumberToObtainId(map)
                .enqueue(object : Callback<Mobile<classidBean>> {
                    override fun onResponse(call: Call<Mobile<classidBean>>?, response: Response<Mobile<classidBean>>?) {
                        Log.e("info", "根据班号获取id${Gson().toJson(response?.body())}")
                        // Success needs both code 200 and a non-empty class_id; anything else
                        // shows the server's message.
                        if (response?.body()?.code == 200 && !response.body()?.data?.class_id.isNullOrEmpty()) {
                            class_id = response.body()?.data?.class_id
                            // 跳转到课程详情
                            SchemeNavigator.gotoCourseDetailActivity(this@ClassNumberSearchActivity, class_id ?: "")
                            // Closing after navigation means going back from the course detail
                            // skips this search screen.
                            finish()
                        } else {
                            ToastUtils.toastShowShort(this@ClassNumberSearchActivity, response?.body()?.message ?: "")
                        }
                    }

                    override fun onFailure(call: Call<Mobile<classidBean>>?, t: Throwable?) {
                        ToastUtils.toastShowShort(this@ClassNumberSearchActivity, "网络异常")
                    }
                })
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_class_number_search
    }

    override fun initView() {
        val stringExtra = intent.getStringExtra(CITY_ID)
        // A caller that passes no city id gets the fixed default, so city_id is never null once
        // initView has run.
        city_id = stringExtra ?: "120100"
        mMapUtils = MapUtils()
        // 权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 第一步，定位
            mMapUtils?.getClientOption(this)
        } else {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            // The answer arrays can be empty when the permission request is interrupted; the catch
            // then prints the stack trace instead of crashing on grantResults[0].
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                        // 定位
                        mMapUtils?.getClientOption(this)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initListener() {
        iv_back.setOnClickListener(this)
        tvGoSearch?.setOnClickListener(this)
        // The title is set here, alongside the click listeners, so it is in place once
        // initListener has run.
        tv_title.text = "班号搜课"
    }

    override fun initData() {
        // 编辑框文字改变监听器
        editText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-evaluated on every edit, so the button state always follows the current text.
                setIsSearchBtnEnalle()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
    }

    // 设置搜索按钮是否可点击状态
    private fun setIsSearchBtnEnalle() {
        // The button is enabled only when the text is neither null nor empty.
        tvGoSearch.isEnabled =
                !(editText.text == null || editText.text.isEmpty()
                        || editText.text == null || editText.text.isEmpty())
    }

    companion object {
        val CITY_ID = "city_id"
    }

}
