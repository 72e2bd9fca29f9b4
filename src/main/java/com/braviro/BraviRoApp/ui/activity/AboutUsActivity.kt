/*
 * Shows the about screen: a title, a contact phone number, a banner image scaled to the screen
 * width, a link to the user agreement and a back button. The phone number is read from the
 * "PhoneNumber" preference in the "JuRenApp" store. When that value is empty it is fetched through
 * ServiceHomeProvider instead. The same cached-or-fetched lookup runs on load, when the phone row
 * is tapped and after the CALL_PHONE permission is granted. A tap on the phone row dials only once
 * CALL_PHONE is held; otherwise it requests the permission under REQUEST_CODE, and
 * onRequestPermissionsResult carries the dial through. getData separately loads the privacy policy
 * and keeps its register field.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.PrivacyPolicyBean
import com.braviro.BraviRoApp.feture.service_home.ServiceHomeProvider
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AboutUsActivity : BaseActivity() {
    /**
     * Filled only by getData when the privacy policy response carries code 200 and data; it stays
     * null otherwise.
     */
    private var register: String? = null
    /**
     * Request code for the CALL_PHONE prompt; onRequestPermissionsResult ignores any result that
     * carries a different code.
     */
    private var REQUEST_CODE = 1000
    private var viewHeight = 0f
    /**
     * Created in initView; each ?. call on it below does nothing while it is still null.
     */
    private var serviceProvider: ServiceHomeProvider? = null
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {
        serviceProvider = ServiceHomeProvider()
        findViewById<RelativeLayout>(R.id.ll_website).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_tell).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun initData() {
        getData()
        // A missing or empty cached number falls through to the provider, whose second callback
        // receives the number and writes it into tvPhone. Otherwise the cached value is shown at
        // once.
        val phone = SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", "")
        if (phone.isNullOrEmpty()){
            serviceProvider?.getPhoneNumber(this,{},{phoneNumber->
                val textView = findViewById<TextView>(R.id.tvPhone)
                textView?.let {
                    textView.text = phoneNumber.toString()
                }
            })
        }else{
            val textView = findViewById<TextView>(R.id.tvPhone)
            textView?.let {
                textView.text = SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", "")
            }
        }

    }

    override fun initListener() {
        // Scales the banner to the screen width minus 30dp and keeps its aspect ratio. Example: on
        // a 1080px display where dp2px(30) gives 90, the target width is 990; a 660x330 bitmap
        // then gets ratio 1.5 and a height of 495. Multiplying by 1.0f forces float division, so
        // the ratio is not truncated to an integer.
        val width = windowManager.defaultDisplay.width
        val dp2px: Int = DensityUtils.dp2px(30f)
        val widthHeight = width - dp2px
        val bitMap = BitmapFactory.decodeResource(resources, R.drawable.icon_about)
        val ratio: Float = widthHeight / (bitMap.width * 1.0f)
        val newHeight = (bitMap.height * ratio).toInt()
        val newMap = Bitmap.createScaledBitmap(bitMap, widthHeight, newHeight, false)
        findViewById<ImageView>(R.id.aboutImage).setImageBitmap(newMap)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_website -> {
            }
            R.id.rl_tell -> {
                // Dialing waits for CALL_PHONE. Without it the permission is requested below, and
                // the dial continues in onRequestPermissionsResult once the user answers.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CALL_PHONE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val phone = SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", "")
                    if (phone.isNullOrEmpty()){
                        serviceProvider?.getPhoneNumber(this,{},{phoneNumber->
                            val textView = findViewById<TextView>(R.id.tvPhone)
                            textView?.let {
                                textView.text = phoneNumber.toString()
                            }
                            // ACTION_DIAL opens the dialer with the number from the provider's
                            // callback already filled in; the user still has to place the call.
                            val intent = Intent(Intent.ACTION_DIAL)
                            val data = Uri.parse("tel:" + phoneNumber.toString())
                            intent.data = data
                            startActivity(intent)
                        })
                    }else{
                        val textView = findViewById<TextView>(R.id.tvPhone)
                        textView?.let {
                            textView.text = phone
                        }
                        // The tel: URI comes from a second read of the same preference, which was
                        // just checked as non-empty.
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse(
                            "tel:" + SPUtils.getStringPreference(
                                this,
                                "JuRenApp",
                                "PhoneNumber",
                                ""
                            )
                        )
                        intent.data = data
                        startActivity(intent)
                    }

                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CALL_PHONE),
                        REQUEST_CODE
                    )
                }
            }
            R.id.rl_agreement -> {
                // The page is passed as a relative name, together with the title shown by
                // WebViewActivity.
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", "register.html")
                intent.putExtra("title", "用户协议")
                startActivity(intent)
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }

    private fun getData() {
        // Loads the privacy policy asynchronously. A response counts as success only when the
        // body's code is 200. A null response or any other code shows the body's message as a
        // toast, or an empty toast when there is no message.
        HttpUtils.getApiManager4().getPrivacyPolicy().enqueue(object : Callback<Mobile<PrivacyPolicyBean>> {
            override fun onResponse(call: Call<Mobile<PrivacyPolicyBean>>, response: Response<Mobile<PrivacyPolicyBean>>?) {
                if (response != null && response.body()?.code == 200) {
                    val policyBean = response.body()?.data as PrivacyPolicyBean?
                    policyBean?.also {
                        register = policyBean.register
                    }
                } else {
                	ToastUtils.toastShowShort(
                        this@AboutUsActivity,
                        response?.body()?.message ?: ""
                    )
                }
            }

            // Network failures show nothing and leave register unchanged.
            override fun onFailure(call: Call<Mobile<PrivacyPolicyBean>>, t: Throwable) {
            }

        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission and result entries are checked, which matches the single
        // CALL_PHONE request made in onClick. On a grant, the same cached-or-fetched dial path
        // runs again.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.isNotEmpty() && permissions.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.CALL_PHONE) {
                val phone = SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", "")
                if (phone.isNullOrEmpty()){
                    serviceProvider?.getPhoneNumber(this,{},{phoneNumber->
                        val textView = findViewById<TextView>(R.id.tvPhone)
                        textView?.let {
                            textView.text = phoneNumber.toString()
                        }
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse("tel:" + phoneNumber.toString())
                        intent.data = data
                        startActivity(intent)
                    })
                }else{
                    val textView = findViewById<TextView>(R.id.tvPhone)
                    textView?.let {
                        textView.text = SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", "")
                    }
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse(
                        "tel:" + SPUtils.getStringPreference(
                            this,
                            "JuRenApp",
                            "PhoneNumber",
                            ""
                        )
                    )
                    intent.data = data
                    startActivity(intent)
                }
            } else {
                // On denial the user is told to allow the call permission in the app settings.
                ToastUtils.toastShowShort(this, "请到应用设置允许拨打电话权限")
            }
        }
    }
}
