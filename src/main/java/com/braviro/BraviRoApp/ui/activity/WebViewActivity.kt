/*
 * Shows a web page, inline HTML or a bundled asset in a Tencent SDK WebView, configured entirely
 * from Intent extras read in initView. Those extras decide which toolbar buttons appear:
 * back-to-list, save-page-as-image and share. A failed load swaps the page for an error layout
 * until the user retries. Sharing runs through a background image download, then a message to
 * MyHandler on the main thread, then doShare's chooser dialog, which sends to WeChat, QQ or QZone
 * or copies the link. Page saving renders the whole page into a bitmap and writes it to the
 * gallery on a worker thread, then reports back through the same handler.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ShareData
import com.braviro.BraviRoApp.core.beGone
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
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import kotlinx.android.synthetic.main.activity_web_view.*

import java.lang.ref.WeakReference

class WebViewActivity : BaseActivity() {

    /**
     * REQUEST_IMG is the handler message code that carries a downloaded share image path, and
     * KEY_SHARE_DATA is the extra holding the serialized ShareData.
     */
    companion object {
        const val REQUEST_IMG = 1
        const val KEY_SHARE_DATA = "KEY_SHARE_DATA"
    }

    /**
     * Raw HTML from the "data" extra; when non-empty it is loaded in preference to url.
     */
    private var data: String? = null
    private var url: String? = null
    private var titleMessage: String = ""
    private var isReport = false
    private var isStartMain = false
    private var onLineService: String? = null
    /**
     * Set by onReceivedError and cleared only by the retry button, so onPageFinished does not
     * bring the WebView back over the error layout.
     */
    private var loadError: Boolean = false
    private var isDownload = false
    /**
     * Share payload; its shareUrl gets an isShare=1 query parameter appended once in initView.
     */
    private var shareData: ShareData? = null
    /**
     * Built during field initialisation on the main thread, so Handler() binds to the main looper
     * and background threads post to the UI through it.
     */
    private var mHandler = MyHandler(this)
    /**
     * Recreated by each QQ or QZone share and kept so onActivityResult can forward the SDK's
     * result.
     */
    private var mTencent: Tencent? = null
    override fun setContentView(savedInstanceState: Bundle?): Int {
        // Sets a translucent surface format on the window before the layout id is returned.
        window.setFormat(PixelFormat.TRANSLUCENT)
        return R.layout.activity_web_view
    }

    override fun initView() {
        titleMessage = intent.getStringExtra("title")
        setTitle(titleMessage)
        url = intent.getStringExtra("url")
        data = intent.getStringExtra("data")
        onLineService = intent.getStringExtra("from") ?:""
        // The back-to-list bar shows only when the "from" extra is exactly "onLineService"; a
        // missing extra becomes "" and hides it.
        if(!onLineService.isNullOrEmpty() && onLineService == "onLineService"){
            rlWebViewBack.beVisible()
        }else{
            rlWebViewBack.beGone()
        }
        isDownload = intent.getBooleanExtra("isDownload",false)
        // The download icon is wired only when the "isDownload" extra is set; it saves a snapshot
        // of the whole page.
        if(isDownload){
            iv_right_left.beVisible()
            iv_right_left.setImageResource(R.drawable.icon_download)
            iv_right_left.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    loadBitmapFromView(webView)
                }
            })
        }
        isReport = intent.getBooleanExtra("isReport",false)
        isStartMain = intent.getBooleanExtra("isStartMain",false)
        if(intent.getSerializableExtra(KEY_SHARE_DATA)!=null){
            shareData = intent.getSerializableExtra(KEY_SHARE_DATA) as ShareData
            // Appends the flag with the right separator, e.g. "a.com/p?id=1" becomes
            // "a.com/p?id=1&isShare=1" and "a.com/p" becomes "a.com/p?isShare=1"; a null shareUrl
            // is left alone.
            if(!shareData?.shareUrl.isNullOrEmpty() && shareData?.shareUrl!!.contains("?")){
                shareData?.shareUrl = shareData?.shareUrl+"&isShare=1"
            }else if (shareData?.shareUrl != null){
                shareData?.shareUrl = shareData?.shareUrl+"?isShare=1"
            }
            iv_right.beVisible()
            iv_right.setImageResource(R.drawable.icon_more)
            //download share img
            val shareImgUrl = shareData?.imgUrl
            // Prefetches the share image without sharing, so a later tap can use the cached path
            // in shareImgFilePath at once.
            if(!shareImgUrl.isNullOrEmpty()){
                downloadShareImg(false)
            }
        }
        // With isStartMain the main screen is started before finishing, the same as onBackPressed.
        iv_back.setOnClickListener {
            if (isStartMain){
                val intent = Intent(this@WebViewActivity, MainActivity::class.java)
                startActivity(intent)
            }
            finish()
        }
        initWebView()
    }

    override fun initListener() {
        webViewBack.setOnClickListener(this)
        webViewClosed.setOnClickListener(this)
        iv_right.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Without a remote image the dialog opens straight away with whatever local path
                // is held: the bundled report asset for report pages, otherwise the current
                // shareImgFilePath.
                if(shareData?.imgUrl.isNullOrEmpty()){
                    if(isReport){
                        this@WebViewActivity.shareImgFilePath = "file:///android_asset/report.png"
                    }
                    doShare(shareImgFilePath)
                }else{
                    onShare()
                }
            }
        })
        // Retry clears the error flag first so the onPageFinished of the reload can reveal the
        // page again.
        tipBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                loadError = false
                iv_right.beVisible()
                webView.reload()
            }
        })
        tipBtn2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(this@WebViewActivity,NetworkSetupGuideActivity::class.java))
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.webViewBack -> finish()
            R.id.webViewClosed -> finish()
        }
    }

    override fun initData() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Restarts JavaScript timers in case a paused WebView left them stopped.
        webView.resumeTimers()
        webView.webViewClient = object : WebViewClient() {
            // "ijurenscheme" links are swallowed. Any other non-http(s) link is handed to the
            // system; a dialer link only once CALL_PHONE is granted.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                // Links with this scheme are consumed and nothing opens.
                if (url != null && url.startsWith("ijurenscheme")) {
                    return true
                }
                // Any non-http link, e.g. "mailto:x", goes to the system as a browsable VIEW
                // intent; phoneUrl keeps it so a "tel:" link can still be dialed once permission
                // is granted.
                if (url != null && !url.startsWith("http")) {
                    phoneUrl = url
                    if (!url.startsWith("tel:") || ContextCompat.checkSelfPermission(this@WebViewActivity,
                                    Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {// 已获取授权
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        startIfHandled(intent)
                        return true
                    } else {
                        // The tel link is not opened here; onRequestPermissionsResult opens
                        // phoneUrl if the user grants CALL_PHONE.
                        ActivityCompat.requestPermissions(this@WebViewActivity,
                                arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CODE)
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(webView, url)
            }

            // Cancels the load on any certificate error, so such pages never show.
            override fun onReceivedSslError(p0: WebView?, p1: SslErrorHandler?, p2: SslError?) {
                p1?.cancel()
            }

            // showEmpty runs before the flag is set, and onPageFinished, which still fires for the
            // failed page, then sees loadError and leaves the error layout in place.
            override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                showEmpty()
                loadError = true
            }

            override fun onPageFinished(navigateWebView: WebView?, url: String?) {
                super.onPageFinished(navigateWebView, url)
                if(!loadError){
                    webView.beVisible()
                    emptyLayout.beGone()
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (!title.isNullOrEmpty()) {
                    if (getTitle() == null || getTitle()!!.isEmpty()) {
                    }

                }
            }

            override fun onJsAlert(p0: WebView?, p1: String?, p2: String?, p3: JsResult?): Boolean {
                return super.onJsAlert(null, p1, p2, p3)
            }

            override fun onShowFileChooser(webView: WebView?,
                                           filePathCallback: ValueCallback<Array<Uri>>?,
                                           fileChooserParams: FileChooserParams?): Boolean {
                return true
            }
        }

        val webSetting = webView.settings
        webSetting.allowFileAccess = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        webSetting.useWideViewPort = true
        webSetting.setSupportMultipleWindows(false)
        webSetting.setAppCacheEnabled(true)
        webSetting.domStorageEnabled = true

        webSetting.javaScriptEnabled = true
        webSetting.setGeolocationEnabled(true)
        webSetting.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        // The literal "register.html" loads the bundled asset; otherwise inline data wins over
        // url, and with both empty nothing loads.
        if (url == "register.html") {
            webView.loadUrl("file:///android_asset/register.html")
        } else {
            if (!data.isNullOrEmpty()) {
                webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            } else if (!url.isNullOrEmpty()) {
                webView.loadUrl(url)
            }
        }
    }

    /**
     * Hides the share button along with the page so sharing is unavailable while the error layout
     * is shown.
     */
    private fun showEmpty() {
        iv_right.beGone()
        webView.beGone()
        emptyLayout.beVisible()
        emptyImageView.setImageResource(R.drawable.icon_net_faile)
        tipTextView.text = "网络未连接，请检查您的网络设置"
        tipBtn.text="点击刷新"
        tipBtn2.beVisible()
    }

    /**
     * Local path of the downloaded share image; it stays empty until a download succeeds, and
     * onShare treats empty as not yet downloaded.
     */
    private var shareImgFilePath: String = ""
    /**
     * Synchronized only covers starting the thread; the download itself runs unsynchronized on the
     * new thread.
     */
    @Synchronized private fun downloadShareImg(isShare: Boolean) {
        Thread(object : Runnable {
            override fun run() {
                try {
                    // Glide's downloadOnly(...).get() blocks, which is why it runs off the main
                    // thread; it fetches the image at original size to a cache file.
                    val file = Glide.with(this@WebViewActivity).load(shareData?.imgUrl)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                    shareImgFilePath = file.absolutePath
                    // When the download is part of a share tap, the path is passed to the main
                    // thread via MyHandler rather than calling doShare from this worker thread.
                    if(isShare)
                        sendMsgToShare(shareImgFilePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }).start()

    }

    override fun onDestroy() {
        super.onDestroy()
        val emptyRun = object : Runnable {
            override fun run() {

            }
        }
        mHandler?.removeCallbacks(emptyRun)
    }

    private fun sendMsgToShare(path: String) {
        val message = Message.obtain()
        message.what = REQUEST_IMG
        message.obj = path
        mHandler?.sendMessage(message)
    }

    /**
     * First share tap with no cached image downloads and then shares; later taps reuse the path.
     */
    private fun onShare() {
        if (shareImgFilePath.isEmpty())
            downloadShareImg(true)
        else
            sendMsgToShare(shareImgFilePath)
    }

    /**
     * Lazily created WeChat sharer, also used for the Moments option.
     */
    private val shareInter:ShareInter? by lazy { ShareFactory.getPlatForm(this,SharePLatform.TYPE_WECHAT) }
    private var dialog:ChooseShareDialog? = null
    /**
     * imgPath is the local image attached to WeChat shares; the QQ and QZone options build their
     * own image parameters from shareData.
     */
    private fun doShare(imgPath:String){
        try{
                dialog = ChooseShareDialog(this,object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        when(view?.id){
                            R.id.ll_sendWxFriend ->{//发送至微信好友
                                var content = shareData?.content
                                if(content.isNullOrEmpty()){
                                    content = "示例学堂"
                                }else{
                                    //最大为1024
                                    if(content.toByteArray().size>1024){
                                        content = content.substring(0,127)
                                    }
                                }
                                shareInter?.share(imgPath,shareData?.title?:"示例学堂",content,shareData?.shareUrl?:"",
                                        SharePLatform.SHARE_TYPE_SESSION)
                                dialog?.dismiss()
                            }
                            R.id.ll_wxCircleFriends ->{//发送至微信朋友圈
                                var content = shareData?.content
                                if(content.isNullOrEmpty()){
                                    content = "示例学堂"
                                }else{
                                    //最大为1024
                                    if(content.toByteArray().size>1024){
                                        content = content.substring(0,127)
                                    }
                                }
                                shareInter?.share(imgPath,shareData?.title?:"示例学堂",content,shareData?.shareUrl?:"",
                                        SharePLatform.SHARE_TYPE_MOMENT)
                                dialog?.dismiss()
                            }
                            R.id.ll_microblog ->{
                                //分享至QZone
                                share2QZONE("req_type")
                                dialog?.dismiss()
                            }
                            R.id.ll_QQFriend ->{
                                //分享至QQ好友
                                share2QQ("req_type")
                                dialog?.dismiss()
                            }
                            // Copies shareUrl, including the appended isShare parameter, to the
                            // clipboard.
                            R.id.ll_copy ->{
                                clipLink()
                                toast("复制成功")
                                dialog?.dismiss()
                            }
                            R.id.tv_cancelShare ->{
                                dialog?.dismiss()
                            }
                        }
                    }

                })

            dialog?.show()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun clipLink(){
        val cmb:ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val content = shareData?.shareUrl?:""
        cmb.setPrimaryClip(ClipData.newPlainText("text",content))
    }

    /**
     * Image priority is the remote imgUrl, then the report image path for report pages, otherwise
     * no image parameter.
     */
    private fun share2QQ(param:String){
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this)
        val params = Bundle()
        params.putString("req_type",param)
        params.putString("title",shareData?.title)
        params.putString("summary",shareData?.content)
        params.putString("targetUrl",shareData?.shareUrl)
        if(!shareData?.imgUrl.isNullOrEmpty())
            params.putString("imageUrl",shareData?.imgUrl)
        else if(isReport)
            params.putString("imageUrl",DirectoryUtils.getShareReportImgPath(this))
        params.putString("appName","示例学堂")
        mTencent?.shareToQQ(this,params,object:IUiListener{
            override fun onComplete(o: Any) {
            }

            override fun onCancel() {
            }

            override fun onError(uiError: UiError) {
            }

        })
    }
    /**
     * Unlike share2QQ, report pages use the local report image even when imgUrl is set, and the
     * images go in as a list.
     */
    private fun share2QZONE(param: String) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this)
        val params = Bundle()
        params.putInt(param,1)
        params.putString("title",shareData?.title)
        params.putString("summary",shareData?.content)
        params.putString("targetUrl",shareData?.shareUrl)
        params.putString("appName","示例学堂")
        val arrayList = ArrayList<String>()
        if(isReport){
            arrayList.add(DirectoryUtils.getShareReportImgPath(this))
        }else{
            if(!shareData?.imgUrl.isNullOrEmpty())
                arrayList.add(shareData?.imgUrl ?: "")
        }
        params.putStringArrayList("imageUrl",arrayList)
        mTencent?.shareToQzone(this,params,object:IUiListener{
            override fun onComplete(o: Any) {
            }

            override fun onCancel() {
            }

            override fun onError(uiError: UiError) {
            }

        })
    }

    private var phoneUrl: String? = null
    /**
     * Request code shared by the CALL_PHONE request in shouldOverrideUrlLoading and the check in
     * onRequestPermissionsResult.
     */
    private var REQUEST_CODE =10000
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // Only the first permission result is inspected; on a grant it opens the stored tel
            // link the same way shouldOverrideUrlLoading does.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.CALL_PHONE) {
                //授权通过
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(phoneUrl))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                startIfHandled(intent)
            } else {
                ToastUtils.toastShowShort(this, "请到应用设置允许拨打电话权限")
                //授权失败
            }
        }
    }

    /**
     * Forwards results to the last Tencent instance so its share listeners receive the outcome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(mTencent!=null)
            mTencent?.onActivityResult(requestCode,resultCode,data)
    }

    /**
     * Snapshots the page as a Picture and draws it into a full-size ARGB_8888 bitmap on the main
     * thread; a 1080x5000 page needs about 21.6 MB at 4 bytes per pixel.
     */
    private fun loadBitmapFromView(v: View) {
        val picture: Picture? = webView.capturePicture()
        // Skips the save when capture fails or the page has zero width or height, which
        // Bitmap.createBitmap would reject.
        if (picture != null && picture.width > 0 && picture.height > 0) {
            val bitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            picture?.draw(canvas)
            try {
                object : Thread() {
                    override fun run() {
                        // The file name is MD5Util.bytesToHex of the url bytes (empty input when
                        // url is null); the 0x1102 message makes MyHandler show the saved toast.
                        CommonUtil.saveBmp2Gallery(bitmap, MD5Util.bytesToHex(url?.toByteArray() ?: "".toByteArray()),this@WebViewActivity)
                        val message = Message.obtain()
                        message?.what = 0x1102
                        mHandler?.sendMessage(message)
                    }
                }.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        if (isStartMain) {
            val intent = Intent(this@WebViewActivity, MainActivity::class.java)
            startActivity(intent)
        }
        finish()
    }
    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; it
     * routes the save-done code to a toast and REQUEST_IMG to doShare.
     */
    class MyHandler(activity: WebViewActivity) : Handler() {
        private var mWeakReference: WeakReference<WebViewActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message?) {
            if (msg == null) return
            if (msg?.what == 0x1102) {
                ToastUtils.toastShowShort(mWeakReference.get()!!, "保存成功")
            } else {
                val activity = mWeakReference.get()
                // A share message arriving after the activity was collected is dropped.
                if (activity != null && msg.what == REQUEST_IMG) {
                    activity.doShare(msg?.obj.toString())
                }
            }
        }
    }
}
