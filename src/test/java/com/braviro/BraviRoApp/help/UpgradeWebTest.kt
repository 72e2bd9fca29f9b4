/*
 * Drives the upgrade flow and the web screens through Robolectric against the backend server. The
 * main screen's upgrade dialog starts DownloadService, which reports progress over EventBus and
 * ends with an install intent. The web tests call the pages' WebView clients directly to fake load
 * errors and link taps. Started activities and services are read from the application's shadow
 * queues, so each test checks what the code launched rather than only what is on screen. When a
 * test needs other server answers, it edits the store before the first screen starts.
 */
package com.braviro.BraviRoApp.help

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.HeadlinesActivity
import com.braviro.BraviRoApp.ui.activity.NetworkSetupGuideActivity
import com.braviro.BraviRoApp.ui.activity.ReportWebViewActivity
import com.braviro.BraviRoApp.ui.activity.WebVideoActivity
import com.braviro.BraviRoApp.ui.activity.WebViewActivity
import com.braviro.BraviRoApp.update_app.DownloadService
import com.braviro.BraviRoApp.update_app.ProgressEvent
import com.braviro.BraviRoApp.widgets.dialog.ChooseShareDialog
import com.braviro.stub.server.BackendServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The upgrade check and download, web pages and their share, the network help page. */
class UpgradeWebTest : AppTest() {

    /**
     * Collects every percentage posted while registered. The add runs under the list's lock
     * because the download may post from a thread other than the test's.
     */
    class Progress {
        val seen = mutableListOf<Int>()
        @Subscribe fun on(e: ProgressEvent) { synchronized(seen) { seen.add(e.percent) } }
    }

    @Test
    fun newerVersionShowsTheUpgradeDialogAndItsDownloadReportsProgress() {
        start(MainActivity::class.java)
        waitFor("the upgrade dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val download = dialog.findViewById<TextView>(R.id.download)
        assertEquals(View.GONE, download.visibility)
        tap(dialog.window!!.decorView, R.id.tvUpdateNow)
        assertEquals(View.VISIBLE, download.visibility)
        // generateSequence stops at the first null, so last() gives the newest started service; it
        // throws if the queue is empty.
        val started = generateSequence { shadowOf(app).nextStartedService }.last() // the home page has started its keep-alive service before
        assertEquals(DownloadService::class.java.name, started.component!!.className)
        val url = started.getStringExtra("url")
        assertEquals(BackendServer.get().baseUrl + "/apk/app-1.1.0.apk", url)

        // Registered before the service is built so no early progress event is missed, and
        // unregistered once the installer starts so later posts cannot change the list being
        // checked.
        val progress = Progress()
        EventBus.getDefault().register(progress)
        // startCommand runs onStartCommand with flags 0 and start id 1, which begins the download
        // of the intent's url extra.
        Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
        waitFor("the installer") { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        EventBus.getDefault().unregister(progress)
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // Progress must have more than two events, end at 100 and never go down: [10, 55, 100]
        // passes, while [10, 100, 55] fails because it differs from its sorted copy.
        assertTrue(progress.seen.size > 2 && progress.seen.last() == 100 && progress.seen == progress.seen.sorted())
        // The path is derived from the same URL the service was given, so the size check reads the
        // file the download wrote.
        val apk = File(com.braviro.BraviRoApp.utils.DirectoryUtils.getUpGradeDir(app, url))
        assertTrue(apk.length() > 256 * 1024)
    }

    @Test
    fun currentVersionGetsNoDialogAndAMissingApkIsNotInstalled() {
        // Setting every version record's current version to 1.0 makes the server report no newer
        // version, so no dialog is expected.
        store.list("appVersions").forEach { it["appVersionCurrent"] = "1.0" }
        start(MainActivity::class.java)
        // The real-time sleep gives the version request time to answer before the main looper is
        // idled; without it, the check could pass before a dialog had any chance to appear.
        Thread.sleep(1500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)

        val intent = Intent(app, DownloadService::class.java).putExtra("url", BackendServer.get().baseUrl + "/apk/none.apk")
        // The server has no file at this URL, so the service is expected to stop itself without
        // starting an installer.
        val service = Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1).get()
        waitFor("the service to stop") { shadowOf(service).isStoppedBySelf }
        // The sequence drains every queued started activity, so none of them may be a view intent.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
    }

    @Test
    fun webPageOpensItsUrlAndItsErrorLeadsToTheNetworkHelp() {
        val url = BackendServer.get().baseUrl + "/h5/winter.html"
        val web = start(WebViewActivity::class.java, Intent().putExtra("url", url).putExtra("title", "详情"))
        assertEquals("详情", text(web, R.id.tv_title))
        val wv = web.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
        assertEquals(url, wv.url)
        // the page cannot be loaded: the WebView reports it to the page's client
        wv.webViewClient.onReceivedError(wv, -2, "net::ERR_INTERNET_DISCONNECTED", url)
        // Idling lets any work the error handler queued on the main looper finish before the tip
        // text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("网络未连接，请检查您的网络设置", text(web, R.id.tipTextView))
        tap(web, R.id.tipBtn2)
        // The guide screen is built from the intent the tipBtn2 tap started, so the title check is
        // made on the screen that tap opened.
        val help = start(NetworkSetupGuideActivity::class.java, nextStarted(NetworkSetupGuideActivity::class.java))
        assertEquals("检查网络", text(help, R.id.tv_title))
        tap(help, R.id.iv_back)
        assertTrue(help.isFinishing)
        // the user agreement from About us is the bundled page
        val agreement = start(WebViewActivity::class.java, Intent().putExtra("url", "register.html").putExtra("title", "用户协议"))
        // A bare file name is loaded from the app's assets, unlike the http URL above.
        assertEquals("file:///android_asset/register.html", agreement.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).url)
    }

    @Test
    fun aPageOpenedToBeSavedOffersItsSaveButton() {
        val url = BackendServer.get().baseUrl + "/h5/winter.html"
        // Both page classes get the same intent, and isDownload true must leave the save button
        // tappable in each.
        for (cls in listOf(WebViewActivity::class.java, WebVideoActivity::class.java)) {
            val page = start(cls, Intent().putExtra("url", url).putExtra("title", "详情").putExtra("isDownload", true))
            // A null result from untappable is taken to mean the save button can be tapped.
            assertEquals(null, untappable(page.findViewById(R.id.iv_right_left)))
        }
    }

    @Test
    fun aVideoPageKeepsShowingWhenOnlyAnImageFailsAndItsBackKeyOpensTheMainScreen() {
        val url = BackendServer.get().baseUrl + "/h5/winter.html"
        val video = start(WebVideoActivity::class.java, Intent().putExtra("url", url).putExtra("isStartMain", true))
        val wv = video.findViewById<android.webkit.WebView>(R.id.webView)
        // Builds a request either for the page itself (main frame) or for an image under it, so
        // the client's error handler can tell the two apart.
        fun request(main: Boolean) = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(if (main) url else "$url.png")
            override fun isForMainFrame() = main
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : android.webkit.WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
        }
        val client = wv.webViewClient
        // An image error followed by onPageFinished must leave the page shown; only the main-frame
        // error below hides it.
        client.onReceivedError(wv, request(false), error)
        client.onPageFinished(wv, url)
        assertEquals(View.VISIBLE, wv.visibility)
        client.onReceivedError(wv, request(true), error)
        assertEquals(View.GONE, wv.visibility)

        // The back key is sent as a down event and an up event. With isStartMain set, it must
        // start the main screen and finish this one.
        video.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        video.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        nextStarted(MainActivity::class.java)
        assertTrue(video.isFinishing)
    }

    @Test
    fun aLinkNoAppTakesLeavesThePageOpen() {
        val url = BackendServer.get().baseUrl + "/h5/winter.html"
        val web = start(WebViewActivity::class.java, Intent().putExtra("url", url).putExtra("title", "详情"))
        // checkActivities(true) makes the shadow application throw ActivityNotFoundException for
        // intents that no activity resolves, as a device with no app for the scheme would.
        shadowOf(app).checkActivities(true)
        val wv = web.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
        // A non-http link that no app handles must be consumed (true) without finishing the page.
        assertTrue(wv.webViewClient.shouldOverrideUrlLoading(wv, "weixin://dl/business"))
        assertTrue(!web.isFinishing)
    }

    @Test
    fun aHeadlinesPageOffersTheShareSheetWithItsServedImage() {
        val headlines = start(HeadlinesActivity::class.java, Intent().putExtra("type", 2).putExtra("title", "头条"))
        val rv = headlines.findViewById<RecyclerView>(R.id.rv_headlines)
        waitFor("the headlines") { rowTexts(rv).contains("寒假班报名开始啦") }
        // The row index is looked up by the row's text, so the order of the list does not matter.
        tapRow(rv, rows(rv).indexOfFirst { texts(it).contains("寒假班报名开始啦") })
        val web = start(WebViewActivity::class.java, nextStarted(WebViewActivity::class.java))
        tap(web, R.id.iv_right)
        // Tapping share does not show the dialog at once, so the test polls until the latest
        // dialog is a ChooseShareDialog that is showing.
        waitFor("the share sheet, once its image is fetched") { (ShadowDialog.getLatestDialog() as? ChooseShareDialog)?.isShowing == true }
    }

    @Test
    fun videoAndReportPagesOpenTheirUrls() {
        val url = BackendServer.get().baseUrl + "/h5/winter.html"
        val video = start(WebVideoActivity::class.java, Intent().putExtra("url", url).putExtra("title", "公开课详情"))
        // The video page uses the platform WebView, whose shadow records the last loaded URL. The
        // report page below uses the smtt WebView, whose url is read directly.
        assertEquals(url, shadowOf(video.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        val report = start(ReportWebViewActivity::class.java, Intent().putExtra("title", "诊断报告").putExtra("isDownload", true)
            .putExtra("url", url).putExtra("isReport", true))
        assertEquals("诊断报告", text(report, R.id.tv_title))
        assertEquals(url, report.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).url)
    }
}
