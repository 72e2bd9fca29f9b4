package com.braviro.BraviRoApp.ui.activity

import com.braviro.BraviRoApp.core.net.ServerUrl
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.common.AppManager
import com.braviro.BraviRoApp.utils.AppUtils
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.UserUtils
import kotlinx.android.synthetic.main.activity_red_envelope.*

class RedEnvelopeActivity : BaseActivity() {

    override fun setContentView(savedInstanceState: Bundle?): Int {
        // requestWindowFeature only takes effect if it is called before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_red_envelope
    }

    override fun initData() {
    }

    override fun initView() {

        // Android javaScript 调用
        val javaScriptEnabled = webView.settings
        javaScriptEnabled?.javaScriptEnabled = true
        javaScriptEnabled?.useWideViewPort = true //改写他页面适配的属性
        javaScriptEnabled?.loadWithOverviewMode = false
        javaScriptEnabled!!.javaScriptCanOpenWindowsAutomatically = true
        // The page gets the student id, token and MAC address as query parameters.
        val url = "${ServerUrl.of("https://api.example")}/red_pack/index.html?stuId=${UserUtils.getStuId(this)}" +
                "&token=${UserUtils.getToken(this)}&mac=${AppUtils.getMacAddress(this)}"
        webView.webViewClient = object : WebViewClient() {
            // 获取网页中的链接，用于拦截url
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning true for a null request means the WebView loads nothing.
                if (request == null) return true
                Log.e("1111111", request?.url.toString())
                val url = request?.url.toString() ?: ""
                return if (url.startsWith("app://")) {
                    when {
                        url.endsWith("close") -> {
                            Log.e("1111111", "close")
                            AppManager.setPopUpRedEnvelope(true)
                            this@RedEnvelopeActivity.finish()
                        }
                        url.endsWith("success") -> {
                            Log.e("1111111", "success")
                            setGoSearchResult()
                        }
                        url.endsWith("fail") -> {
                            Log.e("1111111", "fail")
                            AppManager.setPopUpRedEnvelope(true)
                            this@RedEnvelopeActivity.finish()
                        }
                    }
                    view?.stopLoading()
                    true
                } else {
                    // Other URLs fall through to the default handling, so the WebView loads them
                    // itself.
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Any error this callback reports closes the activity, so the user never sees a
                // broken page.
                this@RedEnvelopeActivity.finish()
            }
        }
        // Color 0 is fully transparent, so the layout behind shows until the page draws.
        webView.setBackgroundColor(0)
        webView.loadUrl(url)

    }

    override fun initListener() {
    }

    override fun onClick(v: View?) {
    }

    private fun setGoSearchResult(){
        val intent = Intent(this, SearchResultActivity::class.java).apply {
            putExtra("from_where", ConstantUtils.RED_ENVELOPE_ACTIVITY)
            putExtra("respFilterType", "10001")
        }
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        // The flag is set before super, because super finishes the activity.
        AppManager.setPopUpRedEnvelope(true)
        super.onBackPressed()
    }
}
