/*
 * Shows an in-app web page in a com.tencent.smtt WebView. initView reads the title, a URL, raw
 * HTML data and several flags from the launching Intent, then calls initWebView, which configures
 * the WebView and loads the HTML and/or URL. Links that are not http(s) are handed to other apps
 * through ACTION_VIEW. A tel: link without CALL_PHONE permission is parked in phoneUrl while the
 * permission is requested, and onRequestPermissionsResult finishes the dial. When isStartMain is
 * set, both the back arrow and the system back button launch MainActivity before finishing.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ShareData
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.share.ShareFactory
import com.braviro.BraviRoApp.core.share.ShareInter
import com.braviro.BraviRoApp.core.share.SharePLatform
import com.braviro.BraviRoApp.core.startIfHandled
import com.braviro.BraviRoApp.utils.ToastUtils
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_online_service.*

class OnlineServiceActivity : BaseActivity() {

    private var isReport = false
    private var isDownload = false
    private var isStartMain = false
    private var titleMessage: String? = null
    private var data: String? = null
    private var url: String? = null
    private var course: String? = null
    private var shareData: ShareData? = null
    // Built while the activity is constructed; the !! throws NullPointerException right away if
    // the factory returns null for the WeChat platform.
    private val shareInter: ShareInter = ShareFactory.getPlatForm(this, SharePLatform.TYPE_WECHAT)!!

    private var shareImgFilePath = ""

    companion object {
        const val REQUEST_IMG = 1
        const val KEY_SHARE_DATA = "KEY_SHARE_DATA"
    }

    // Returns the layout resource id rather than inflating it here; the window is switched to a
    // translucent pixel format first.
    override fun setContentView(savedInstanceState: Bundle?): Int {
        window.setFormat(PixelFormat.TRANSLUCENT)
        return R.layout.activity_online_service
    }

    override fun initView() {
        // The launching Intent must carry "title", because setTitle(titleMessage!!) below throws
        // when it is absent.
        titleMessage = intent.getStringExtra("title")
        Log.e("title------",titleMessage)
        url = intent.getStringExtra("url")
        data = intent.getStringExtra("data")
        if (course.isNullOrEmpty()) {
            course == "course"
        }
        isDownload = intent.getBooleanExtra("isDownload", false)
        if (isDownload) {
            iv_right_left.beGone()
            iv_right_left.setImageResource(R.drawable.icon_download)
            iv_right_left.setOnClickListener {
            }
        }
        isReport = intent.getBooleanExtra("isReport", false)
        isStartMain = intent.getBooleanExtra("isStartMain", false)

        if (intent.getSerializableExtra(KEY_SHARE_DATA) != null) {
            shareData = intent.getSerializableExtra(KEY_SHARE_DATA) as ShareData
            shareData?.run {
                if (!shareUrl.isNullOrEmpty() && shareData?.shareUrl!!.contains("?")) {
                    shareData?.shareUrl = shareData!!.shareUrl + "&isShare=1"
                } else if (!shareUrl.isNullOrEmpty()) {
                    shareData?.shareUrl = shareData!!.shareUrl + "?isShare=1"
                }
            }
            iv_right.beVisible()
            iv_right.setImageResource(R.drawable.icon_more)
        }

        setTitle(titleMessage!!)
        iv_back.setOnClickListener {
            if (isStartMain) {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            }
            finish()
        }

        closeView.setOnClickListener {
            finish()
        }
        backView.setOnClickListener {
            finish()
        }
        // Runs last so that url and data have already been read from the Intent before anything is
        // loaded.
        initWebView()
    }

    override fun initData() {
    }

    // Remembers the last non-http URL so that the permission callback can still open it after the
    // user answers the dialog.
    private var phoneUrl: String? = null
    // Matched in onRequestPermissionsResult to recognise the CALL_PHONE request made in
    // shouldOverrideUrlLoading.
    private var REQUEST_CODE = 10000
    override fun initListener() {
        iv_right.setOnClickListener {
            // In report mode with no share image URL, the bundled report.png asset path is picked
            // as the share image.
            if (shareData?.imgUrl.isNullOrEmpty() && isReport) {
                shareImgFilePath = "file:///android_asset/report.png"
            }
        }
    }

    private fun initWebView() {
        webView.resumeTimers()
        webView.webViewClient = object : WebViewClient() {
            // The checks run in a fixed order: the custom scheme prefix is swallowed first, then
            // every other non-http URL is taken over, and only http/https reaches the default
            // handling.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.e("dfafafafdfadasfa", "$url")
                if (url != null && url.startsWith("ijurenscheme")) {
                    return true
                }
                // For example, "tel:123" without the permission triggers a permission request,
                // while "tel:123" with it, or "mailto:x", is opened by another app. Both cases
                // return true, so the WebView never tries to load them.
                if (url != null && !url.startsWith("http")) {
                    phoneUrl = url
                    if (url.startsWith("tel:") && ContextCompat.checkSelfPermission(this@OnlineServiceActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions(this@OnlineServiceActivity, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CODE)
                    else {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing component and selector leaves the Intent to resolve only by
                        // action, category and data, so a page-supplied URI cannot name a specific
                        // component.
                        intent.component = null
                        intent.selector = null
                        startIfHandled(intent)
                    }
                    return true
                }
                // http and https URLs fall through to the default WebViewClient behaviour.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(arg0: WebView?, arg1: String?, arg2: String?, arg3: JsResult?): Boolean {
                return super.onJsAlert(null, arg1, arg2, arg3)
            }

            override fun onShowFileChooser(p0: WebView?, p1: ValueCallback<Array<Uri>>?, p2: FileChooserParams?): Boolean {
                return true
            }

            override fun openFileChooser(p0: ValueCallback<Uri>?, p1: String?, p2: String?) {
                super.openFileChooser(p0, p1, p2)
            }

            override fun onReceivedTitle(p0: WebView?, title: String?) {
                super.onReceivedTitle(p0, title)
                if (!title.isNullOrEmpty() && getTitle().isNullOrEmpty()) {
                }
            }
        }
        val webSettings: WebSettings = webView.getSettings()
        webSettings.setAllowFileAccess(false)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(false)
        webSettings.setAppCacheEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setJavaScriptEnabled(true)
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)
        //有 data 时加载 data，有 url 时加载 url
        if (!data.isNullOrEmpty()) {
            webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
        }
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // Only the first entry is checked, because the only request made with this code asks
            // for CALL_PHONE alone.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.CALL_PHONE) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(phoneUrl))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                startIfHandled(intent)
            } else {
                // On denial, a short toast asks the user to grant the phone-call permission in the
                // app settings.
                ToastUtils.toastShowShort(this, "请到应用设置允许拨打电话权限")
            }
        }
    }

    override fun onClick(v: View) {
    }

    // Finishes the activity instead of stepping back through the WebView history, matching the
    // back-arrow handler in initView.
    override fun onBackPressed() {
        if (isStartMain) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }
}
