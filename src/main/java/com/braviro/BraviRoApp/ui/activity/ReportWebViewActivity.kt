/*
 * Shows a report or article page in a Tencent X5 WebView and lets the user share it, copy its link
 * or save the whole page as an image. The launching intent supplies the title, a URL or inline
 * HTML, flags and an optional ShareData. Sharing runs in order: a worker thread fetches the share
 * image with Glide, MyHandler moves the resulting path back to the main thread, and doShare opens
 * ChooseShareDialog, which routes to QQ, QZone, WeChat or the clipboard. The worker threads reach
 * the UI only through mHandler, and onDestroy clears the messages still queued on it.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ShareData
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.share.ShareFactory
import com.braviro.BraviRoApp.core.share.ShareInter
import com.braviro.BraviRoApp.core.share.SharePLatform
import com.braviro.BraviRoApp.core.startIfHandled
import com.braviro.BraviRoApp.utils.CommonUtil
import com.braviro.BraviRoApp.utils.DirectoryUtils
import com.braviro.BraviRoApp.utils.MD5Util
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.dialog.ChooseShareDialog
import com.tencent.connect.share.QQShare
import com.tencent.connect.share.QzoneShare
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_report_web_view.*

class ReportWebViewActivity : BaseActivity() {

    private var titleMessage: String? = null
    // When true and no imgUrl is given, sharing uses a bundled report image: the asset path for
    // WeChat and the DirectoryUtils report path for QQ and QZone.
    private var isReport: Boolean = false
    // When true, leaving by the back icon or back key starts MainActivity before finishing.
    private var isStartMain: Boolean = false
    private var url: String? = null
    private var data: String? = null
    private var isDownload: Boolean = false
    private var dialog: ChooseShareDialog? = null
    // Set just before a CALL_PHONE request so onRequestPermissionsResult can dial it once the
    // permission is granted; it is read only on that path.
    private lateinit var phoneUrl: String
    private var shareData: ShareData? = null
    private var mTencent: Tencent? = null
    // Built during activity construction, so the Handler binds to the main looper and its messages
    // run on the UI thread.
    private var mHandler = MyHandler(this)
    // Resolved on first use only, inside a WeChat dialog choice; the !! throws if the factory
    // returns null.
    private val shareInter: ShareInter by lazy { ShareFactory.getPlatForm(this, SharePLatform.TYPE_WECHAT)!! }
    // Empty until a Glide download finishes or report mode sets the asset path; onShare treats
    // empty as "not downloaded yet".
    private var shareImgFilePath: String = ""
    // Matches the CALL_PHONE permission request with its result.
    private var REQUEST_CODE = 10000

    companion object {
        const val KEY_SHARE_DATA = "KEY_SHARE_DATA"
        /**
         * Message.what for "share image ready", carrying the file path in obj.
         */
        const val REQUEST_IMG = 1
    }

    // Switches the window to a translucent pixel format and hands the layout id back to the base
    // class.
    override fun setContentView(savedInstanceState: Bundle?): Int {
        window.setFormat(PixelFormat.TRANSLUCENT)
        return R.layout.activity_report_web_view
    }

    override fun initView() {
        titleMessage = intent.getStringExtra("title")
        Log.e("title------", titleMessage ?: "")
        url = intent.getStringExtra("url")
        data = intent.getStringExtra("data")
        isDownload = intent.getBooleanExtra("isDownload", false)

        // The download icon is only wired when the intent asks for it; a capture or save failure
        // thrown on the main thread shows the failure toast.
        if (isDownload) {
            iv_right_left.setImageResource(R.drawable.icon_download)
            iv_right_left.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        loadBitmapFromView()

                    } catch (e: Exception) {
                        ToastUtils.toastShowShort(this@ReportWebViewActivity, "下载失败")
                    }
                }
            })
        }

        isReport = intent.getBooleanExtra("isReport", false)
        isStartMain = intent.getBooleanExtra("isStartMain", false)

        val mShareData = intent.getSerializableExtra(KEY_SHARE_DATA)
        if (mShareData != null) {
            shareData = mShareData as ShareData
            //给分享链接加isShare=1参数
            if (!shareData!!.shareUrl.isNullOrEmpty() && shareData!!.shareUrl!!.contains("?")) {
                shareData!!.shareUrl += "&isShare=1"
            } else if (shareData!!.shareUrl != null) {
                shareData!!.shareUrl += "?isShare=1"
            }
            iv_right.beVisible()
            iv_right.setImageResource(R.drawable.icon_more)
            if (!shareData!!.imgUrl.isNullOrEmpty()) {
                // Prefetches the share image without opening the dialog, so a later tap can
                // usually share straight away.
                downloadShareImg(false)
            }
        }
        // Requires a "title" extra; without it the !! throws during initView.
        setTitle(titleMessage!!)
        iv_back.setOnClickListener{
            if (isStartMain) {
                val stIntent = Intent(this, MainActivity::class.java)
                startActivity(stIntent)
            }
            finish()
        }

        initWebView()

    }

    override fun initData() {

    }

    override fun initListener() {

        iv_right.setOnClickListener {
            // Without an image URL it shares whatever path is cached, which is empty unless
            // isReport supplies the asset image. With an image URL, onShare reuses or downloads
            // the file first.
            if (shareData?.imgUrl.isNullOrEmpty()) {
                if (isReport) {
                    shareImgFilePath = "file:///android_asset/report.png"
                }
                doShare(shareImgFilePath)
            } else {
                onShare()
            }
        }
    }

    override fun onClick(v: View) {

    }


    private fun initWebView() {
        webView.resumeTimers()
        // The branch order matters. Links starting with examplescheme are swallowed first, then
        // tel: links go to the dialer, then every other non-http scheme is blocked. Only http and
        // https fall through to the default loading.
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.e("dfafafafdfadasfa", "$url")
                when {
                    url != null && url.startsWith("examplescheme") -> {//这里只处理自己的规则，其他的不处理
                        return true
                    }
                    url != null && Uri.parse(url).scheme.equals("tel", ignoreCase = true) -> {//跳拨号电话
                        phoneUrl = url
                        // With CALL_PHONE already granted it dials at once; otherwise the request
                        // is made and onRequestPermissionsResult finishes the call.
                        if (ContextCompat.checkSelfPermission(this@ReportWebViewActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startIfHandled(intent)
                        } else {
                            ActivityCompat.requestPermissions(this@ReportWebViewActivity, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CODE)
                        }
                        return true
                    }
                    // "https" also starts with "http", so both reach the else branch.
                    url != null && !url.startsWith("http") -> {
                        return true
                    }
                    else -> return super.shouldOverrideUrlLoading(view, url)
                }
            }

        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(arg0: WebView, arg1: ValueCallback<Array<Uri>>?, arg2: WebChromeClient.FileChooserParams): Boolean {

                return true
            }

            override fun openFileChooser(p0: ValueCallback<Uri>?, p1: String?, p2: String?) {
                super.openFileChooser(p0, p1, p2)

            }

            override fun onJsAlert(arg0: WebView, arg1: String?, arg2: String?, arg3: JsResult?): Boolean {
                return super.onJsAlert(null, arg1, arg2, arg3)
            }

            override fun onReceivedTitle(p0: WebView?, title: String?) {
                super.onReceivedTitle(p0, title)

                if (!title.isNullOrEmpty() && (this@ReportWebViewActivity.title?.length == 0)) {
                }

            }
        }
        webView.settings.apply {
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setSupportZoom(true)
            useWideViewPort = true
            setAppCacheEnabled(true)
            domStorageEnabled = true
            javaScriptEnabled = true
            builtInZoomControls = true //设置内置的缩放控件
            setSupportMultipleWindows(false)
            //设置地理位置
            setGeolocationEnabled(true)
            //设置AppCache最大缓存值
            setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            //插件是否可用
            pluginState = WebSettings.PluginState.ON_DEMAND

        }
        // When both inline data and a URL are given, loadUrl is called last, so the URL page
        // replaces the HTML.
        if (!data.isNullOrEmpty()) {
            webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
        }
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }

    }


    // @Synchronized only guards creating and starting the thread; two calls still run two
    // downloads at once, and each one writes shareImgFilePath.
    @Synchronized
    private fun downloadShareImg(isShare: Boolean) {
        val netThread = Thread(object : Runnable {
            override fun run() {
                try {
                    Log.e("thread", "start down load ${shareData?.imgUrl}")

                    // get() blocks until Glide has the file in its cache, which is why this runs
                    // on a separate thread. The result is a local file path, not a URL.
                    val file = Glide.with(this@ReportWebViewActivity).load(shareData?.imgUrl)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                    shareImgFilePath = file.absolutePath
                    Log.e("share------", shareImgFilePath)
                    // Only the tap path asks to share. On any exception the stack trace is
                    // printed, no message is sent, and no dialog appears.
                    if (isShare) {
                        sendMsgToShare(shareImgFilePath)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        })

        netThread.start()
    }


    // Holds the activity weakly, so queued messages do not keep a destroyed activity alive; each
    // branch checks get() for null.
    class MyHandler(activity: ReportWebViewActivity) : Handler() {
        private var mWeakReference: WeakReference<ReportWebViewActivity>? = null

        init {
            mWeakReference = WeakReference<ReportWebViewActivity>(activity)
        }

        override fun handleMessage(msg: Message?) {
            if (msg == null) return

            // 4354：长图已保存到相册
            if (msg.what == 4354) {
                mWeakReference!!.get()?.let { ToastUtils.toastShowShort(it, "保存成功") }
            } else {
                val activity = mWeakReference!!.get()
                if (activity != null && msg.what == REQUEST_IMG) {
                    activity.doShare(msg.obj.toString())
                }
            }

        }
    }

    override fun onDestroy() {

        super.onDestroy()

        // Drops pending save or share messages so none reach the activity after destruction.
        mHandler.removeCallbacksAndMessages(null)

    }

    // Lets background threads trigger doShare, because the dialog must be created on the main
    // thread.
    private fun sendMsgToShare(path: String) {
        val mMessage = Message.obtain()
        mMessage.what = REQUEST_IMG
        mMessage.obj = path
        mHandler.sendMessage(mMessage)
    }

    private fun onShare() {

        // If the prefetch from initView has finished, the cached path is reused; otherwise a new
        // download shares when it completes.
        if (shareImgFilePath.isNullOrEmpty()) {
            downloadShareImg(true)
        } else {
            sendMsgToShare(shareImgFilePath)
        }
    }

    private fun doShare(imgPath: String) {

        try {

            Log.e("share------", shareImgFilePath)
            // Each option closes the dialog after acting. The QQ and QZone options read shareData
            // and isReport directly, while the WeChat options use imgPath.
            dialog = ChooseShareDialog(this@ReportWebViewActivity, View.OnClickListener { view ->
                val id = view.id
                when (id) {
                    R.id.ll_microblog -> {//qq空间
                        share2QZONE(QzoneShare.SHARE_TO_QZONE_KEY_TYPE)
                        dialog?.dismiss()
                    }

                    R.id.ll_QQFriend ->{
                        share2QQ(QQShare.SHARE_TO_QQ_KEY_TYPE)
                        dialog?.dismiss()
                    }

                    R.id.ll_sendWxFriend -> {

                        var desc = shareData?.content
                        // Empty content falls back to the app label. Content longer than 1024
                        // UTF-8 bytes is cut to its first 127 characters: 400 Chinese characters
                        // are 1200 bytes, so 127 characters remain. Content at or under 1024 bytes
                        // is kept whole.
                        if (desc.isNullOrEmpty()) {
                            desc = "示例应用"
                        } else if (desc!!.toByteArray().size > 1024) {
                            desc = desc.substring(0, 127)
                        }
                        if (shareInter != null) {
                            shareInter.share(imgPath, shareData?.title ?: "示例应用", desc, shareData?.shareUrl ?: "", SharePLatform.SHARE_TYPE_SESSION);
                        }
                        dialog?.dismiss()
                    }

                    R.id.ll_wxCircleFriends -> {
                        var desc = shareData?.content
                        if (desc.isNullOrEmpty()) {
                            desc = "示例应用"
                        } else if (desc!!.toByteArray().size > 1024) {
                            desc = desc.substring(0, 127)
                        }
                        if (shareInter != null) {
                            shareInter.share(imgPath, shareData?.title ?: "示例应用", desc, shareData?.shareUrl ?: "", SharePLatform.SHARE_TYPE_MOMENT);
                        }
                        dialog?.dismiss()
                    }
                    R.id.ll_copy -> {
                        clipLink()
                        toast("复制成功")
                        dialog?.dismiss()

                    }
                    R.id.tv_cancelShare -> {
                        dialog?.dismiss()
                    }


                }
            })
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Copies the isShare-tagged URL, or an empty string when there is no share data.
    private fun clipLink() {
        val cmb = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.primaryClip = ClipData.newPlainText("text", shareData?.shareUrl ?: "")
    }


    // Creates a new Tencent instance on every share, and onActivityResult forwards results to it.
    // The image is the remote imgUrl if present, else the report image path in report mode, else
    // none.
    private fun share2QQ(shareType: String) {

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        val bundle = Bundle()
        bundle.putString(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType)
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareData?.title)
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareData?.content)
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareData?.shareUrl)
        if (!shareData?.imgUrl.isNullOrEmpty()) {
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareData?.imgUrl)
        } else if(isReport){
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, DirectoryUtils.getShareReportImgPath(this))
        }
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用")
        mTencent?.shareToQQ(this, bundle, object : IUiListener {
            override fun onComplete(o: Any) {

            }

            override fun onError(uiError: UiError) {
                Log.e("lalalala", "code " + uiError.errorCode + " msg " + uiError.errorMessage)
            }

            override fun onCancel() {

            }
        })
    }

    private fun share2QZONE(shareType: String) {

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        val bundle = Bundle()
        // The caller passes the QZone type key, so this stores the image-and-text share type under
        // that key.
        bundle.putInt(shareType, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT)
        bundle.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareData?.title)
        bundle.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareData?.content)
        bundle.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareData?.shareUrl)
        bundle.putString(QzoneShare.SHARE_TO_QQ_APP_NAME, "示例应用")
        val arrays = ArrayList<String>()
        Log.e("url---", "${DirectoryUtils.getShareImgPath(this)}")
        // Report mode always uses the report image, even when imgUrl is set. Otherwise the list
        // holds the imgUrl or stays empty.
        if (isReport) {
            arrays?.add(DirectoryUtils.getShareReportImgPath(this))
        } else {
            if (!shareData?.imgUrl.isNullOrEmpty()) {
                arrays?.add(shareData?.imgUrl ?: "")//图片url
            }

        }

        bundle.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, arrays)
        mTencent?.shareToQzone(this, bundle, object : IUiListener {
            override fun onComplete(o: Any) {

            }

            override fun onError(uiError: UiError) {

            }

            override fun onCancel() {

            }
        })
    }

    // Only the first result is checked, and it must be CALL_PHONE; any denial shows the toast
    // asking the user to allow calls in settings.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.CALL_PHONE) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(phoneUrl))
                startIfHandled(intent)
            } else {
                ToastUtils.toastShowShort(this, "请到应用设置允许拨打电话权限")
            }
        }
    }

    // Forwards the result to the Tencent SDK so the IUiListener of the last QQ or QZone share is
    // called; this does nothing before any such share.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (mTencent != null) {
            mTencent!!.onActivityResult(requestCode, resultCode, data)
        }
    }


    // The snapshot is taken on the main thread before the layout change; only the gallery save
    // moves to a worker thread. The file name comes from the URL's bytes, and a null URL gives an
    // empty byte array. The worker thread reports success or failure through mHandler.
    private fun loadBitmapFromView() {
        val longImage = captureX5WebViewUnsharp(this, webView)
        webView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        object : Thread() {
            override fun run() {
                try {
                    CommonUtil.saveBmp2Gallery(longImage, MD5Util.bytesToHex((url ?: "").toByteArray()), this@ReportWebViewActivity)
                    val message = Message.obtain()
                    message.what = 4354
                    mHandler.sendMessage(message)
                } catch (e: Exception) {
                    e.printStackTrace()
                    mHandler.post { ToastUtils.toastShowShort(applicationContext, "下载失败") }
                }
            }
        }.start()
    }

    // Builds a bitmap sized to the full page content rather than the visible area, at 4 bytes per
    // pixel: 1080 by 10000 content is about 43 MB. Zero content size makes createBitmap throw, and
    // the click handler catches that.
    private fun captureX5WebViewUnsharp(context: Context?, webView: WebView?): Bitmap? {
        if (webView == null) {
            return null
        }
        if (context == null) {
            webView?.getContext()
        }
        val bmp = Bitmap.createBitmap(webView.getContentWidth(), webView.getContentHeight(),
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        webView.getX5WebViewExtension().snapshotWholePage(canvas, false, false)
        return bmp
    }

    // Mirrors the back icon, so both exits honour isStartMain.
    override fun onBackPressed() {
        if (isStartMain) {
            val stIntent = Intent(this, MainActivity::class.java)
            startActivity(stIntent)
        }
        this.finish()
    }


}
