/*
 * Shows a course video in a WebView. newInstance puts a position and a URL into the fragment
 * arguments, and initView sets up the WebView and either loads that URL or shows an empty state.
 * When the page enters fullscreen video, the inner chrome client moves the video view into a
 * FrameLayout, hides the WebView and the host activity's indicator and title bar, and requests
 * landscape. Leaving fullscreen reverses each step and requests portrait. onConfigurationChanged
 * then swaps the window's fullscreen flags to match the new orientation.
 */
package com.braviro.BraviRoApp.ui.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.bellevex.JswApp.fragments.BaseFragment

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 课程详情视频界面
 */
class CourseDetailsVideoFragment : BaseFragment() {

    companion object {
        private const val KEY_STATUS = "KEY_STATUS"
        private const val VIDEO_URL = "VIDEO_URL"
        /**
         * The position is stored under KEY_STATUS and the URL under VIDEO_URL, and initView reads
         * both back from the arguments bundle.
         */
        fun newInstance(position: Int, video_url: String): CourseDetailsVideoFragment {
            val fragment = CourseDetailsVideoFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_STATUS, position)
            bundle.putString(VIDEO_URL, video_url)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mInsideWebChromeClient: InsideWebChromeClient? = null

    override fun initView() {
        arguments?.getInt(KEY_STATUS)
        // A missing bundle or key becomes an empty string, which leads to the empty-state branch
        // below.
        video_url = arguments?.getString(VIDEO_URL) ?: ""
        // The fragment's view must already exist here, because a null view makes the !! throw.
        var webview: WebView = view!!.findViewById(R.id.webview)
        webview.settings.let {
            it.allowFileAccess = true;
            it.setSupportZoom(true);
            it.builtInZoomControls = true;
            it.useWideViewPort = true;
            it.setSupportMultipleWindows(false);
            it.setAppCacheEnabled(false);
            it.domStorageEnabled=false;
            it.javaScriptEnabled=true;
            it.setGeolocationEnabled(true);
            it.setAppCacheMaxSize(Long.MAX_VALUE);
            it.blockNetworkImage = false;
            it.javaScriptCanOpenWindowsAutomatically = true;
            it.allowFileAccess = true;
            it.loadWithOverviewMode = true;
            it.useWideViewPort = true;
            it.loadsImagesAutomatically=true;
            it.blockNetworkImage = false;
            it.cacheMode = WebSettings.LOAD_NO_CACHE;
            it.cacheMode = WebSettings.LOAD_DEFAULT;

        }

        // Both clients are inner classes, so they can reach the fragment's view and its host
        // activity.
        mInsideWebChromeClient = InsideWebChromeClient()
        var webViewClient = InsideWebViewClient()

        view!!.findViewById<WebView>(R.id.webview).let {
            it.setWebChromeClient(mInsideWebChromeClient)
            it.setWebViewClient(webViewClient)
        }

        // This check covers both the empty-string fallback and a null field.
        if (video_url.isNullOrEmpty()) {
            view!!.findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.empty_video, "暂无视频", "", false)
        } else {
            view!!.findViewById<MultipleStatusView>(R.id.statusView).showContent()
            Log.e("info", "加载url" + video_url)
            view!!.findViewById<WebView>(R.id.webview).loadUrl(video_url)
        }
    }

    override fun initData() {

    }


    override fun initListener() {

    }

    override fun onClick(v: View?) {

    }


    override fun getContentView(): Int {
        return R.layout.fragment_course_details_video
    }

    /**
     * The field is set in initView and stays null until then.
     */
    private var video_url: String? = null

    inner class InsideWebViewClient : WebViewClient() {
        /**
         * Every requested URL is loaded in this same WebView. Returning true tells the WebView
         * that the navigation has been handled here.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    inner class InsideWebChromeClient : WebChromeClient() {

        /**
         * This is non-null exactly while a fullscreen view is showing. onShowCustomView and
         * onHideCustomView use it to decide whether to act.
         */
        private var mCustomView: View? = null
        private var mCustomViewCallback: CustomViewCallback? = null

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            try {
                if (mCustomView != null) {//已处于全屏时，直接通知隐藏新的视图
                    callback?.onCustomViewHidden()
                    return
                }
                mCustomView = view
                // The video view goes into the mFrameLayout container while the WebView is hidden,
                // so the video takes the WebView's place.
                this@CourseDetailsVideoFragment.view!!.findViewById<FrameLayout>(R.id.mFrameLayout)?.addView(mCustomView)
                mCustomViewCallback = callback
                this@CourseDetailsVideoFragment.view!!.findViewById<WebView>(R.id.webview)?.visibility = View.GONE
                activity?.findViewById<MagicIndicator>(R.id.magicIndicator)?.beGone()
                activity?.findViewById<LinearLayout>(R.id.llTitle)?.beGone()
                // If the resulting orientation change reaches onConfigurationChanged, that method
                // switches the window to fullscreen.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        override fun onHideCustomView() {
            try {
                // Inside this inner class, view means the fragment's view, because WebChromeClient
                // has no such property.
                view!!.findViewById<WebView>(R.id.webview)?.visibility = View.VISIBLE
                // The WebView is made visible again even when no fullscreen view was shown, before
                // this early return.
                if (mCustomView == null) {
                    return
                }
                mCustomView!!.visibility = View.GONE
                view!!.findViewById<FrameLayout>(R.id.mFrameLayout).removeView(mCustomView)
                // This tells the WebView the fullscreen view is gone. Clearing the field
                // afterwards lets a later onShowCustomView be accepted again.
                mCustomViewCallback?.onCustomViewHidden()
                this.mCustomView = null

                // The indicator and title bar that onShowCustomView hid are restored.
                activity?.findViewById<MagicIndicator>(R.id.magicIndicator)?.beVisible()
                activity?.findViewById<LinearLayout>(R.id.llTitle)?.beVisible()
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This sits after the try block, so it runs whether or not restoring the layout threw.
            super.onHideCustomView()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        Log.e("info", "屏幕" + newConfig?.orientation)
        // A null configuration, or any other orientation, matches no branch and leaves the window
        // flags unchanged.
        when (newConfig?.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {//全屏
                try {
                    // The opposite flag is cleared before the new one is added, so FLAG_FULLSCREEN
                    // and FLAG_FORCE_NOT_FULLSCREEN are not both set.
                    activity?.window?.clearFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                    )
                    activity?.window?.addFlags(//设置全屏
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Configuration.ORIENTATION_PORTRAIT -> {//竖屏
                try {
                    // Portrait mirrors the landscape branch: fullscreen is removed, then
                    // not-fullscreen is forced.
                    activity?.window?.clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    activity?.window?.addFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


}
