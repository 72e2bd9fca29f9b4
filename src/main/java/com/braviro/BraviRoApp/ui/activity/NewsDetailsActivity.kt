/*
 * Shows a news page in a WebView, with a share menu behind the right-hand icon. The page title
 * comes from the "title" intent extra when it is present. The WebView loads the fixed url field
 * with JavaScript and zoom enabled and no caching. Each tap on the icon builds a new
 * ChooseShareDialog. Every option in it closes the dialog, and the copy option first puts a fixed
 * text on the clipboard and shows a toast.
 */
package com.braviro.BraviRoApp.ui.activity

import com.braviro.BraviRoApp.core.net.ServerUrl
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.Toast
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.widgets.dialog.ChooseShareDialog
import kotlinx.android.synthetic.main.activity_news_details.*

class NewsDetailsActivity : BaseActivity() {
    // Replaced on every tap of the right icon; the dialog's own listener reads this field to
    // dismiss it.
    private var chooseShareDialog: ChooseShareDialog? = null
    // Fixed at construction; neither intent extra changes which page is loaded.
    private var url = ServerUrl.of("http://news.example")
    private var webSettings: WebSettings? = null
    private var titleMessage: String? = null
    private var content: String? = null

    override fun initView() {
        titleMessage = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        // The title is only set when the "title" extra was supplied.
        titleMessage?.let { setTitle(it) }
        isVisibleBack(true)
        iv_right.setImageResource(R.drawable.icon_more)
        iv_right.visibility = View.VISIBLE
        initWebView()
    }

    override fun initListener() {
        iv_right.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_right -> {
                // Every handled id dismisses the dialog; ids not listed leave it open.
                chooseShareDialog = ChooseShareDialog(this, View.OnClickListener {
                    when (it?.id) {
                        R.id.ll_wxCircleFriends -> chooseShareDialog?.dismiss()
                        R.id.ll_sendWxFriend -> chooseShareDialog?.dismiss()
                        R.id.ll_QQFriend -> chooseShareDialog?.dismiss()
                        R.id.ll_microblog -> chooseShareDialog?.dismiss()
                        R.id.ll_copy -> {
                            // The copied text is this fixed string, not the page url or the
                            // content extra.
                            copyContent("www.jd.com")
                            chooseShareDialog?.dismiss()
                        }
                        R.id.tv_cancelShare -> chooseShareDialog?.dismiss()
                    }
                })
                chooseShareDialog?.show()
            }
        }
    }

    private fun initWebView() {
        webSettings = wv_news.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = false
        webSettings?.builtInZoomControls = true
        webSettings?.setSupportZoom(true)
        // LOAD_NO_CACHE makes the WebView fetch the page from the network on every load instead of
        // reusing cached copies.
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        wv_news.loadUrl(url)//网络下地址
        wv_news.webChromeClient = WebChromeClient()
    }

    private fun copyContent(content: String) {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text replaces whatever is on the clipboard; the toast is shown after it is set.
        cm.text = content
        Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show()
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_news_details
    }

    override fun initData() {
    }
}
