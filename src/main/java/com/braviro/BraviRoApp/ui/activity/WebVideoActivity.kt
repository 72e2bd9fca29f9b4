/*
 * Shows a web page, often one with video, in a WebView under a title bar that can offer a
 * save-as-image button and a share menu. initView reads the intent extras (url, title, share data
 * and flags), wires the buttons and loads the page, while initData marks a linked push message as
 * read. WebViewClient callbacks switch between the page and an error panel, and the
 * WebChromeClient hands page video full screen to showCustomView and hideCustomView, which lay a
 * black holder over the window and let the accelerometer choose the orientation. Background
 * threads that download the share image or save a screenshot report back through MyHandler, which
 * opens the share dialog or shows a toast.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MessageNumberBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.ShareData
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.share.ShareFactory
import com.braviro.BraviRoApp.core.share.ShareInter
import com.braviro.BraviRoApp.core.share.SharePLatform
import com.braviro.BraviRoApp.receiver.OrientationListener
import com.braviro.BraviRoApp.utils.CommonUtil
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.DirectoryUtils
import com.braviro.BraviRoApp.utils.MD5Util
import com.braviro.BraviRoApp.utils.MessageEvent
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.dialog.ChooseShareDialog
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_web_video_view.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WebVideoActivity : BaseActivity() {

    /**
     * Created with the activity, so its Handler is bound to the thread that builds the activity;
     * background threads post here to reach the UI.
     */
    private var mHandler: MyHandler = MyHandler(this)
    private var url: String? = null
    private var data: String? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var mOrientationListener: OrientationListener? = null
    private var mSensorManager: SensorManager? = null
    /**
     * Set by a main-frame load error and read by the next onPageFinished so that a failed load
     * keeps the error panel up; it is cleared again after each finished page.
     */
    private var isLoadFailed: Boolean = false
    private var isLoadSuccess: Boolean = false
    private var titleMessage: String? = null
    private var isDownload: Boolean = false
    private var dialog: ChooseShareDialog? = null
    private var mTencent: Tencent? = null
    private var shareData: ShareData? = null
    private var isReport = false
    /**
     * Local path of the share image, filled by downloadShareImg or set to the bundled report
     * image; an empty value means nothing has been fetched yet.
     */
    private var shareImgFilePath = ""
    private var isStartMain: Boolean = false
    private var appPushMsgId: String? = null
    /**
     * Built on first use, so no WeChat share platform is created unless one of the WeChat options
     * is tapped.
     */
    private val shareInter: ShareInter? by lazy { ShareFactory.getPlatForm(this, SharePLatform.TYPE_WECHAT) }

    companion object {
        /**
         * One full-size layout object reused both for the video view inside the fullscreen holder
         * and for the holder inside the window's decor view.
         */
        protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_web_video_view
    }

    override fun initView() {
        titleMessage = intent.getStringExtra("title")
        Log.e("title------", titleMessage ?: "")
        url = intent.getStringExtra("url")
        data = intent.getStringExtra("data")

        // initView runs again from the retry button, so registering only when not registered keeps
        // EventBus from getting this activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        isDownload = intent.getBooleanExtra("isDownload", false)
        if (isDownload) {
            iv_right_left.beVisible()
            iv_right_left.setImageResource(R.drawable.icon_download)
            iv_right_left.setOnClickListener { loadBitmapFromView() }
        }
        isReport = intent.getBooleanExtra("isReport", false)
        isStartMain = intent.getBooleanExtra("isStartMain", false)

        val shareData = intent.getSerializableExtra("KEY_SHARE_DATA")
        if (shareData != null) {
            this.shareData = shareData as ShareData
            // Marks the link as a shared copy by adding isShare=1 with the right separator:
            // "a?id=3" becomes "a?id=3&isShare=1" and "a" becomes "a?isShare=1". A non-null empty
            // URL takes the second branch and becomes "?isShare=1".
            if (!this.shareData?.shareUrl.isNullOrEmpty() && this.shareData?.shareUrl!!.contains("?")) {
                this.shareData?.shareUrl = shareData.shareUrl + "&isShare=1"
                Log.e("sssss2222", "-------")
            } else if (this.shareData?.shareUrl != null) {
                this.shareData?.shareUrl = shareData.shareUrl + "?isShare=1"
                Log.e("sssss33333", "--------")
            }

            Log.e("sssss55555", this.shareData?.shareUrl.toString())
            iv_right.beVisible()
            iv_right.setImageResource(R.drawable.icon_more)
            // Without a remote image the dialog opens at once with the local path, which is the
            // bundled report image when isReport is set. Otherwise onShare reuses or downloads the
            // remote image first.
            iv_right.setOnClickListener {
                if ((shareData as ShareData?)?.imgUrl.isNullOrEmpty()) {
                    if (isReport) {
                        shareImgFilePath = "file:///android_asset/report.png"
                    }
                    doShare(shareImgFilePath)
                } else {
                    onShare()
                }
            }
            // Prefetches the share image without opening the dialog, so a later tap on the share
            // button usually finds shareImgFilePath already set.
            if (!shareData.imgUrl.isNullOrEmpty()) {
                downloadShareImg(false)
            }
        }

        if (titleMessage.isNullOrEmpty()) {
            tv_title.text = "详情"
        } else {
            tv_title.text = titleMessage
        }
        iv_back.setOnClickListener {
            if (isStartMain) {
                val intent2 = Intent(this, MainActivity::class.java)
                startActivity(intent2)
            }

            finish()
        }

        // Retry hides the error panel and runs the whole setup again, which rereads the extras and
        // reloads the url.
        tipBtn.setOnClickListener {
            emptyLayout.beGone()
            initView()
            initData()
        }
        tipBtn2.setOnClickListener {
                startActivity(Intent(this, NetworkSetupGuideActivity::class.java))
        }
        initWebView()
    }

    private fun showContent() {
        webView.beVisible()
        iv_right.beVisible()
        emptyLayout.beGone()
    }

    /**
     * res, tip and btnStr fill the error panel's image, message and button. The share button is
     * hidden with the page, so sharing is not offered while the error panel shows.
     */
    private fun showEmpty(res: Int, tip: String, btnStr: String) {
        webView.beGone()
        iv_right.beGone()
        emptyLayout.beVisible()
        emptyImageView.setImageResource(res)
        tipTextView.text = tip
        tipBtn.text = btnStr
    }

    override fun initData() {
        initDatas()
    }

    /**
     * When the activity was opened from a push notification, reports that message as read. On a
     * code 200 reply with data, it posts a refresh event so other screens can update their unread
     * counts. Failures are ignored.
     */
    private fun initDatas() {
        appPushMsgId = intent.getStringExtra("app_push_msg_id")
        if (!appPushMsgId.isNullOrEmpty()) {
            val paramets = LinkedHashMap<String, Any>()
            paramets["app_stu_id"] = UserUtils.getStuId(this)
            paramets["app_push_msg_id"] = "$appPushMsgId"
            val requestBody = HttpUtils.createRequestBody(paramets)
            val pushUnReadMessageCall = HttpUtils.getApiManager().getPushUnReadMessage(requestBody)
            pushUnReadMessageCall.enqueue(object : Callback<Mobile<MessageNumberBean>> {
                override fun onResponse(call: Call<Mobile<MessageNumberBean>>?, response: Response<Mobile<MessageNumberBean>>?) {
                    if (response == null) {
                        return
                    }
                    val body = response.body()
                    when {
                        body != null && body.code == 200 -> when {
                            response.body()?.data != null -> {
                                Log.e("info", "点击通知 数据已读")
                                EventBus.getDefault().post(MessageEvent(200.toString(), ConstantUtils.SYSTEMM_PUSH_REFRESH))
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<Mobile<MessageNumberBean>>?, t: Throwable?) {

                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes results on to the Tencent instance made by the last QQ or Qzone share. Before any
        // such share mTencent is null and nothing happens.
        mTencent?.onActivityResult(requestCode, resultCode, data)
    }

    @Synchronized
    private fun downloadShareImg(isShare: Boolean) {
        // performing speed operation(such as : connect with internet) in a new thread
        Thread(Runnable {
            try {
                Log.e("thread", "start down load " + shareData?.imgUrl)
                // use Glide to download the share image
                val future = Glide.with(this@WebVideoActivity)
                        .load(shareData?.imgUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                // Blocks this worker thread, not the UI, until Glide has the full-size file in its
                // cache. Any failure is caught and logged, leaving shareImgFilePath unchanged.
                val cacheFile = future.get()
                shareImgFilePath = cacheFile.absolutePath
                Log.e("share------", shareImgFilePath)
                if (isShare) {
                    // The dialog must be built on the UI thread, so the path goes through the
                    // handler instead of calling doShare from here.
                    sendMsgToShare(shareImgFilePath)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    private fun sendMsgToShare(imgUrl: String) {
        val msg = Message.obtain()
        // MyHandler's handleMessage treats this code as 1 and calls doShare with msg.obj as the
        // image path.
        msg.what = 0x01
        msg.obj = imgUrl
        mHandler.sendMessage(msg)
    }

    private fun onShare() {
        if (shareImgFilePath.isEmpty()) {
            downloadShareImg(true)
        } else {
            sendMsgToShare(shareImgFilePath)
        }
    }

    /**
     * Builds a ChooseShareDialog whose single listener routes each option by view id. The WeChat
     * options share imgPath, the QQ options build their own image parameters, copy puts the link
     * on the clipboard, and every handled option dismisses the dialog.
     */
    private fun doShare(imgPath: String) {
        try {
            Log.e("share------", shareImgFilePath)
            dialog = ChooseShareDialog(this, View.OnClickListener { view ->
                when (view.id) {
                    R.id.ll_sendWxFriend -> {
                        var title = shareData?.content
                        if (title.isNullOrEmpty()) {
                            title = "i巨人教育"
                        } else if (title!!.toByteArray().size > 1024) {
                            title = title!!.substring(0, 1024 / 8 - 1)
                        }
                        shareInter?.share(imgPath, shareData?.title ?: "i巨人教育", title!!, shareData?.shareUrl
                                ?: "", SharePLatform.SHARE_TYPE_SESSION)
                        dialog?.dismiss()
                    }
                    R.id.ll_wxCircleFriends -> {
                        var title = shareData?.content
                        if (title.isNullOrEmpty()) {
                            title = "i巨人教育"
                        } else if (title!!.toByteArray().size > 1024) {
                            title = title!!.substring(0, 1024 / 8 - 1)
                        }
                        shareInter?.share(imgPath, shareData?.title
                                ?: "i巨人教育", title!!, shareData?.shareUrl
                                ?: "", SharePLatform.SHARE_TYPE_MOMENT)
                        dialog?.dismiss()
                    }

                    R.id.ll_QQFriend -> {
                        // QQ
                        share2QQ("req_type")
                        dialog?.dismiss()
                    }
                    R.id.ll_microblog -> {
                        // QQ空间
                        share2QZONE("req_type")
                        dialog?.dismiss()
                    }
                    R.id.ll_copy -> {
                        clipLink()
                        ToastUtils.toastShowShort(this, "复制成功")
                        dialog?.dismiss()
                    }

                    R.id.tv_cancelShare -> dialog?.dismiss()
                    else -> {
                    }
                }
            })
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the share URL, including the isShare parameter added in initView, or an empty string
     * when there is no share data.
     */
    private fun clipLink() {
        val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val copyText = shareData?.shareUrl ?: ""
        manager.primaryClip = ClipData.newPlainText("text", copyText)
    }

    private fun share2QQ(shareType: String) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        val params = Bundle()
        params.putString("req_type", shareType)//分享的类型
        params.putString("title", shareData?.title)//分享的标题
        params.putString("summary", shareData?.content)//分享的消息摘要
        Log.e("fffffff", shareData?.shareUrl)
        params.putString("targetUrl", shareData?.shareUrl)
        // For QQ the remote image URL wins and the saved report image is only the fallback.
        // share2QZONE checks these in the opposite order.
        if (!shareData?.imgUrl.isNullOrEmpty()) {
            params.putString("imageUrl", shareData?.imgUrl)
        } else if (isReport) {
            params.putString("imageUrl", DirectoryUtils.getShareReportImgPath(this))
        }

        params.putString("appName", "i巨人教育")
        mTencent?.shareToQQ(this, params, object : IUiListener {
            override fun onComplete(o: Any) {
            }

            override fun onCancel() {
            }

            override fun onError(uiError: UiError) {
                Log.e("lalalala", "code " + uiError.errorCode + " msg " + uiError.errorMessage)
            }

        })
    }

    /**
     * Qzone takes its images as a string list. It holds either the report image path or the remote
     * image URL, or is left empty when neither applies.
     */
    private fun share2QZONE(shareType: String) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        val params = Bundle()
        params.putInt(shareType, 1)//分享的类型
        params.putString("title", shareData?.title)//分享的标题
        params.putString("summary", shareData?.content)//分享的消息摘要
        params.putString("targetUrl", shareData?.shareUrl)
        params.putString("appName", "i巨人教育")
        val imgUrlList = ArrayList<String>()
        Log.e("url---", DirectoryUtils.getShareImgPath(this).toString())
        if (isReport) {
            imgUrlList.add(DirectoryUtils.getShareReportImgPath(this))
        } else if (!shareData?.imgUrl.isNullOrEmpty()) {
            imgUrlList.add(shareData?.imgUrl ?: "")
        }
        //分享的图片, 以ArrayList<String>的类型传入
        params.putStringArrayList("imageUrl", imgUrlList)

        mTencent?.shareToQzone(this, params, object : IUiListener {
            override fun onComplete(o: Any) {
            }

            override fun onCancel() {
            }

            override fun onError(uiError: UiError) {
            }

        })
    }

    override fun onStop() {
        super.onStop()
        // Loads the page again each time the activity leaves the screen; with LOAD_NO_CACHE the
        // page is fetched anew rather than read from cache.
        webView.reload()
    }

    private fun initWebView() {
        val client = WebChromeClient()
        webView.settings.apply {
            javaScriptEnabled = true//设置支持javascript脚本
            useWideViewPort = true
            allowFileAccess = true
            setSupportZoom(true)
            loadWithOverviewMode = true
            // Pages are always fetched from the network, so a failed connection reaches
            // onReceivedError instead of showing a cached copy.
            cacheMode = WebSettings.LOAD_NO_CACHE
            userAgentString = "User-Agent:Android"//设置请求头
        }
        webView.webChromeClient = client
        val webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // onReceivedError for the main frame runs before onPageFinished, so the flag stops
                // a failed load from replacing the error panel with a broken page.
                if (!isLoadFailed) {
                    isLoadSuccess = true
                    showContent()
                }
                isLoadFailed = false
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //在当前的webview中跳转到新的url
                webView.loadUrl(url)
                // Every link opens inside this same WebView, so each one adds to the history that
                // the back key walks through in onKeyUp.
                return true
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // A failed image or script leaves the page up; only the page itself failing shows the error.
                if (request?.isForMainFrame == false) return
                isLoadSuccess = false
                isLoadFailed = true
                showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新")
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // 证书无效时不继续加载
                handler?.cancel()
            }
        }
        //设置webView的客户端
        webView.webViewClient = webViewClient
        //下面主要是设置webView支持全屏播放的代码
        webView.webChromeClient = object : WebChromeClient() {
            // Gives the WebView an empty full-size frame to show while a video starts loading.
            override fun getVideoLoadingProgressView(): View {
                val frameLayout = FrameLayout(this@WebVideoActivity)
                frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                return frameLayout
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                showCustomView(view, callback)
            }

            override fun onHideCustomView() {
                hideCustomView()
            }
        }
        webView.loadUrl(url)
    }

    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // Only one custom view can be shown at a time. A second request is declined at once
        // through its own callback, and the current one stays up.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mOrientationListener = OrientationListener(object : OrientationListener.OnOrientationChangeListener {
            override fun orientationChanged(newOrientation: Int) {
                requestedOrientation = newOrientation
                Log.e("info", "333333333333333333屏幕$newOrientation")
            }
        })
        // While in full screen the accelerometer listener sets requestedOrientation, so turning
        // the device rotates the video. hideCustomView and onDestroy unregister it.
        mSensorManager!!.registerListener(mOrientationListener, mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)

        val decor = window.decorView as FrameLayout
        fullscreenContainer = FullscreenHolder(this)
        // The holder goes into the decor view, so it covers the title bar and WebView without
        // changing the activity layout.
        fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        //隐藏状态栏
        setStatusBarVisibility(false)
        // Kept so hideCustomView can tell the page its video left full screen.
        customViewCallback = callback
    }

    private fun hideCustomView() {
        if (customView == null) {
            return
        }
        // Undoes showCustomView in reverse: stop the sensor, restore the status bar, remove the
        // holder, then notify the page through the saved callback.
        mSensorManager?.unregisterListener(mOrientationListener)
        setStatusBarVisibility(true)
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback!!.onCustomViewHidden()
        //显示webView
        webView.visibility = View.VISIBLE
        // After full screen the screen is fixed to portrait, whatever way the sensor last turned
        // it.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSensorManager?.unregisterListener(mOrientationListener)
        // Balances the registration in initView.
        if (EventBus.getDefault() != null) EventBus.getDefault().unregister(this)
    }

    private fun setStatusBarVisibility(visible: Boolean) {
        // setFlags changes only the bits in the mask, so passing 0 clears FLAG_FULLSCREEN and
        // shows the status bar, while passing the flag hides it.
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Back leaves full screen first, then steps through page history, and with none left
            // leaves as onBackPressed does (opening the main screen first when isStartMain).
            KeyEvent.KEYCODE_BACK -> if (customView != null) {
                hideCustomView()
            } else {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    onBackPressed()
                }
            }
            else -> return super.onKeyUp(keyCode, event)
        }
        // The back key is consumed in every case, so the system does not run its own back handling
        // as well.
        return true
    }

    override fun onClick(v: View?) {
    }

    override fun initListener() {
    }

    /**
     * Black backdrop for full-screen video. onTouchEvent returns true for touches the video view
     * does not use, so they never reach the page underneath.
     */
    class FullscreenHolder constructor(ctx: Context) : FrameLayout(ctx) {

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    private fun loadBitmapFromView() {
        val webview: WebView = webView
        // capturePicture records the whole page content, not just the visible part, so the bitmap
        // takes the size of the full page. An empty or null picture saves nothing.
        val snapShot = webview.capturePicture()
        val bmp: Bitmap
        if (snapShot != null && snapShot.width > 0 && snapShot.height > 0) {
            bmp = Bitmap.createBitmap(snapShot.width, snapShot.height, Bitmap.Config.ARGB_8888)
            val cs = Canvas(bmp)
            snapShot.draw(cs)
            try {
                Thread(Runnable {
                    // The file name is built from the page URL's bytes, so it depends only on the
                    // URL.
                    val name = MD5Util.bytesToHex((url
                            ?: "").toByteArray())
                    // Saving runs on a new thread, and message 0x1102 then asks MyHandler to show
                    // the success toast on the UI thread. The catch only covers starting the
                    // thread, not the save itself.
                    CommonUtil.saveBmp2Gallery(bmp, name, this@WebVideoActivity)
                    val msg = Message.obtain()
                    msg.what = 0x1102
                    mHandler.sendMessage(msg)
                }).start()
            } catch (e: Exception) {
                Log.e("lllll", "保存失败")
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        //硬件返回键
        if (isStartMain) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        finish()
    }

    class MyHandler(activity: WebVideoActivity) : Handler() {
        //持有弱引用WebVideoActivity,GC回收时会被回收掉.
        private val mWeakReference: WeakReference<WebVideoActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message?) {
            if (msg == null) {
                return
            }

            when (msg.what) {
                0x1102 -> {
                    mWeakReference.get()?.let { ToastUtils.toastShowShort(it, "保存成功") }
                }
                else -> {
                    val webVideoActivity = mWeakReference.get()
                    if (webVideoActivity != null) {
                        when (msg.what) {
                            // Code 1 comes from sendMsgToShare, and msg.obj carries the image path
                            // for the share dialog.
                            1 -> webVideoActivity.doShare(msg.obj.toString())
                        }
                    }
                }
            }
        }
    }
}
