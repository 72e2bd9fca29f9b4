/*
 * Drives the app's launch, main screen, deep links and session expiry under Robolectric. Each test
 * sets up preferences or rows in the test store, starts an activity with start, taps views by id,
 * and checks which activity the app asked to open next through nextStarted or the shadow
 * application's started-activity queue. SplashActivity decides asynchronously, so its tests wait
 * on that queue before reading it. Tests that need a session call signIn first, which returns the
 * student id. Request-level checks read what the app sent from BackendServer.lastRequest.
 */
package com.braviro.BraviRoApp

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.braviro.BraviRoApp.fragment.HomeFragment
import com.braviro.BraviRoApp.ui.activity.AdsActivity
import com.braviro.BraviRoApp.ui.activity.GuidePageActivity
import com.braviro.BraviRoApp.ui.activity.SplashActivity
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.ui.fragment.MessageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import com.braviro.BraviRoApp.bean.UserBean
import com.braviro.BraviRoApp.ui.activity.CourseDetailActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.SchemeFilterActivity
import com.braviro.BraviRoApp.ui.activity.AccountManagementActivity
import com.braviro.BraviRoApp.ui.activity.AdmissionReportActivity
import com.braviro.BraviRoApp.ui.activity.CouponActivity
import com.braviro.BraviRoApp.ui.activity.FeedbackActivity
import com.braviro.BraviRoApp.ui.activity.InviteNewStudentActivity
import com.braviro.BraviRoApp.ui.activity.MyCourseActivity1
import com.braviro.BraviRoApp.ui.activity.PendingPaymentActivity
import com.braviro.BraviRoApp.ui.activity.RefundActivity
import com.braviro.BraviRoApp.ui.activity.SearchResultActivity
import com.braviro.BraviRoApp.ui.activity.ShoppingBagActivity
import com.braviro.BraviRoApp.ui.activity.user.UserCenterActivity
import com.braviro.BraviRoApp.ui.adapter.ServiceAdapter
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.cache.CacheUtil
import com.braviro.stub.server.BackendServer
import org.robolectric.Robolectric
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Launch (splash, guide or cached ad, main screen) and the main screen's tabs and badge. */
class StartTest : AppTest() {

    @Test
    fun firstRunGoesFromSplashThroughTheGuideToTheMainScreen() {
        // The splash picks its next screen asynchronously, so the test waits until any activity is
        // queued before checking which one it is.
        start(SplashActivity::class.java)
        waitFor("the guide") { shadowOfApp().peekNextStartedActivity() != null }
        // The guide is started from the exact intent the splash queued, so any extras the splash
        // set reach it.
        val guide = start(GuidePageActivity::class.java, nextStarted(GuidePageActivity::class.java))
        tap(guide, R.id.btn_guidePage)
        nextStarted(MainActivity::class.java)
        // The default false makes this fail unless tapping through the guide actually wrote
        // isFirstInstall into the juren preference file.
        assertTrue(SPUtils.getBooleanPreference(app, "juren", "isFirstInstall", false))
    }

    @Test
    fun laterRunsShowTheCachedAdOnlyWhenItIsSwitchedOn() {
        // A true isFirstInstall marks a later run, so the splash skips the guide and looks at the
        // cached ad list instead.
        SPUtils.setBooleanPreferences(app, "juren", "isFirstInstall", true)
        // One cached ad with app_ad_is_show set to 1 is what leads the splash to AdsActivity. The
        // list lives in the JuRenApp file, apart from the juren flag file.
        SPUtils.setStringPreferences(app, "JuRenApp", "ADS_LIST", "[{\"app_ad_is_show\":\"1\",\"app_ad_title\":\"a\"}]")
        start(SplashActivity::class.java)
        waitFor("the ad") { shadowOfApp().peekNextStartedActivity() != null }
        val adIntent = nextStarted(AdsActivity::class.java)
        // a user who leaves the ad during its countdown and comes back still gets the main screen
        val ad = Robolectric.buildActivity(AdsActivity::class.java, adIntent).setup().pause()
        // Four seconds pass on the main looper while the ad is paused, and nothing may be started
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNull(shadowOfApp().peekNextStartedActivity())
        // After resuming, one more second on the looper is enough for the ad to move on to
        // MainActivity.
        ad.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        nextStarted(MainActivity::class.java)
        // The ad's controller is taken through the rest of its lifecycle before the second launch.
        ad.pause().stop().destroy()
        // the splash has cached the stand-in's ads for the next run meanwhile
        assertTrue(SPUtils.getStringPreference(app, "JuRenApp", "ADS_LIST", "")!!.contains("app_ad_is_show"))

        // With every stored ad switched off, the second launch has to end on MainActivity rather
        // than AdsActivity.
        store.list("ads").forEach { it["app_ad_is_show"] = "0" }
        start(SplashActivity::class.java)
        waitFor("the main screen") { shadowOfApp().peekNextStartedActivity() != null }
        nextStarted(MainActivity::class.java)
    }

    @Test
    fun mainScreenShowsTheServiceTabAndItsMenuSwitchesPages() {
        // The app starts signed out, and the service list is filled from BackendServer, so the
        // test waits for a known course title before using the pager.
        val main = start(MainActivity::class.java)
        val rv = main.findViewById<RecyclerView>(R.id.rv_service)
        waitFor("the course list") { texts(rv).contains("三年级数学思维秋季A班") }
        val pager = main.findViewById<ViewPager>(R.id.vp_home)
        tap(main, R.id.ll_message)
        // The page is checked by the type of fragment the pager adapter returns for currentItem:
        // the message tab must show a MessageFragment.
        assertTrue((pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(pager.currentItem) is MessageFragment)
        tap(main, R.id.ll_home)
        assertTrue((pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(pager.currentItem) is HomeFragment)
        tap(main, R.id.ll_mine)
        // The mine and service tabs are checked by index instead: mine is page 1 and service is
        // page 0.
        assertEquals(1, pager.currentItem)
        tap(main, R.id.ll_service)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun serviceTabRowsAndFiltersLeadToTheirScreens() {
        val main = start(MainActivity::class.java)
        val rv = main.findViewById<RecyclerView>(R.id.rv_service)
        waitFor("the course list") { texts(rv).contains("三年级数学思维秋季A班") }
        // Each row kind is located by its view type rather than a fixed position. indexOf gives
        // the first row of that type, or -1 if the list has none.
        val types = (0 until rv.adapter!!.itemCount).map { rv.adapter!!.getItemViewType(it) }
        tapRow(rv, types.indexOf(ServiceAdapter.ItemViewType.TYPE_HEAD_EMPTY), R.id.rlAllCurruculum)
        nextStarted(LoginActivity::class.java) // signed out: the day's card asks for login
        // The TYPE_THREE row's search entry opens the search results.
        tapRow(rv, types.indexOf(ServiceAdapter.ItemViewType.TYPE_THREE), R.id.llSearchClass)
        nextStarted(SearchResultActivity::class.java)
        tapRow(rv, types.indexOf(ServiceAdapter.ItemViewType.TYPE_SEARCH_ITEM), R.id.ll_course)
        // The first search item must pass a non-empty class id. The !! fails the test if the extra
        // is missing.
        assertTrue(nextStarted(CourseDetailActivity::class.java).getStringExtra("KEY_APP_CLASS_HOT_CLASS_ID")!!.isNotEmpty())
        // The subject filter opens a popup window, which is read back from the shadow
        // application's latest popup.
        tapRow(rv, types.indexOf(ServiceAdapter.ItemViewType.TYPE_COURSE_FILTER_HEAD), R.id.ll_subject)
        // Position 3 is the fourth subject in the order given by the trailing comment.
        tapRow(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.rv_subject), 3) // 全部, 数学, 语文, 英语
        // The wait needs both the English class to appear and the math-thinking class to be gone,
        // so the list was replaced by the filtered result rather than added to.
        waitFor("the English courses") { texts(rv).contains("三年级英语秋季B班") && !texts(rv).contains("数学思维") }
    }

    @Test
    fun mineTabEntriesAskASignedOutUserToLogInAndItsShareGoesToWeChat() {
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        // Each of these ten mine-tab entries is tapped in turn, and while signed out every one
        // must lead to LoginActivity.
        for (id in listOf(R.id.cv_person, R.id.iv_setting, R.id.ll_shopping, R.id.ll_pendingPayment, R.id.ll_payment, R.id.ll_refund,
                R.id.rl_course, R.id.rl_coupon, R.id.rl_admission, R.id.rl_feedback)) {
            tap(main, id)
            nextStarted(LoginActivity::class.java)
        }
        // Inviting new students opens without a session.
        tap(main, R.id.rlInviteNew)
        nextStarted(InviteNewStudentActivity::class.java)
        // WeChat is installed before the share tap, so the started component can be checked
        // against the com.tencent.mm package.
        installWeChat()
        tap(main, R.id.btShare) // 分享小程序: the mini program's card is handed to WeChat
        assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component?.packageName)
    }

    @Test
    fun mineTabEntriesOpenTheirScreensOnceSignedIn() {
        signIn()
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        // Both ll_payment and ll_refund are expected to open RefundActivity.
        val screens = mapOf(R.id.cv_person to UserCenterActivity::class.java, R.id.iv_setting to AccountManagementActivity::class.java,
                R.id.ll_shopping to ShoppingBagActivity::class.java, R.id.ll_pendingPayment to PendingPaymentActivity::class.java,
                R.id.ll_payment to RefundActivity::class.java, R.id.ll_refund to RefundActivity::class.java, R.id.rl_course to MyCourseActivity1::class.java,
                R.id.rl_coupon to CouponActivity::class.java, R.id.rl_admission to AdmissionReportActivity::class.java, R.id.rl_feedback to FeedbackActivity::class.java)
        // mapOf keeps insertion order, so the taps run in the listed order and each one is matched
        // against its own next start.
        screens.forEach { (id, screen) -> tap(main, id); nextStarted(screen) }
        tap(main, R.id.cbCheckBox)
        assertNotEquals("*****", text(main, R.id.tv_money)) // checked: the balance shows
    }

    @Test
    fun badgeCountsTheBagAndTheUnpaidOrdersOfTheSignedInStudent() {
        // The returned student id is put on the cart and order rows below, so that they count for
        // this student.
        val stuId = signIn()
        store.list("cart").add(mutableMapOf<String, Any>("id" to "1", "stuId" to stuId, "classId" to "1"))
        store.list("orders").add(mutableMapOf<String, Any>("id" to "1", "stuId" to stuId, "status" to "unpaid"))
        val main = start(MainActivity::class.java)
        // The badge is the second child of the mine tab's layout.
        val badge = (main.findViewById<ViewGroup>(R.id.ll_mine).getChildAt(1) as TextView)
        // One bag row plus one unpaid order should read 2. The count comes from a request, hence
        // the wait.
        waitFor("the badge") { badge.text == "2" }
    }

    @Test
    fun requestsCarryTheTokenTimeNonceCityAndASignOverTheSortedParams() {
        val stuId = signIn()
        val main = start(MainActivity::class.java)
        // The badge's order-count request serves as a sample of how the app signs its requests.
        waitFor("the badge request") { BackendServer.lastRequest("/cap/api/order/count") != null }
        val r = BackendServer.lastRequest("/cap/api/order/count")
        assertEquals(stuId, r.s("stuId"))
        assertEquals(UserUtils.getCityId(app), r.s("city_id"))
        assertEquals(UserUtils.getToken(app), r.header("token"))
        val time = r.header("time")
        // time is epoch milliseconds and must be within a minute of the test's clock.
        assertTrue(Math.abs(time.toLong() - System.currentTimeMillis()) < 60_000)
        // nocer must begin with the time value, then any run of hex digits and colons, and end
        // with exactly 32 letters or digits.
        assertTrue(r.header("nocer").matches(Regex(time + "[0-9a-f:]*[0-9A-Za-z]{32}")))
        // Every parameter is joined as key=value with & in key order. For example, stuId=1003 and
        // city_id=120100 give city_id=120100&stuId=1003.
        val signed = r.params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        // The sign input is time, nocer, the sorted string and the key string concatenated with no
        // separators.
        val md5 = java.security.MessageDigest.getInstance("MD5").digest((time + r.header("nocer") + signed + "SIGN_KEY_PLACEHOLDER").toByteArray())
        // The digest is written as lowercase hex. %02x keeps a leading zero, so each byte takes
        // two characters and the result is 32 long.
        assertEquals(md5.joinToString("") { "%02x".format(it) }, r.header("sign"))
    }

    @Test
    fun sharedLinksOpenTheirScreenThroughTheManifestFilter() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ijurenscheme://filter?form=10002&id=3"))
        // resolveActivity shows the manifest's intent filter maps the custom-scheme link to
        // SchemeFilterActivity before the activity is run at all.
        assertEquals(SchemeFilterActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        start(SchemeFilterActivity::class.java, link)
        // Form 10002 opens the course detail for the id in the link, here 3.
        assertEquals("3", nextStarted(CourseDetailActivity::class.java).getStringExtra("KEY_APP_CLASS_HOT_CLASS_ID"))
        // An unknown form value falls back to the main screen.
        start(SchemeFilterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("ijurenscheme://filter?form=99")))
        nextStarted(MainActivity::class.java)
        // a banner link opens its page only on the app's own host, else the main screen
        val own = System.getProperty("server.url")!!.trimEnd('/') + "/h5/winter.html"
        // Uri.encode keeps the embedded address's own slashes and separators inside the url
        // parameter.
        start(SchemeFilterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("ijurenscheme://filter?form=10004&url=" + Uri.encode(own))))
        // For a page on the app's own host, the filter starts the splash and leaves exactly one
        // pending intent carrying the address. single fails on none or on more than one.
        nextStarted(SplashActivity::class.java)
        assertEquals(own, SchemeNavigator.getTask().single().getStringExtra("url"))
        // Emptying SchemeNavigator's task keeps the queued page from reaching the next case.
        SchemeNavigator.clearTask()
        // An address on another host gets the main screen instead of its page.
        start(SchemeFilterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("ijurenscheme://filter?form=10004&url=" + Uri.encode("https://elsewhere.example/a.html"))))
        nextStarted(MainActivity::class.java)
    }

    @Test
    fun anExpiredSessionIsClearedAndItsPromptLeadsToLogin() {
        signIn()
        // The cached user is replaced by one for the same student built with the value expired,
        // which the app is expected to treat as an ended session.
        CacheUtil.setUserBeanCache(app, UserBean(UserUtils.getStuId(app), "expired"))
        // The shadow ActivityManager is given one running task whose top activity is MainActivity,
        // so any check of the top task reports the main screen.
        val task = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, MainActivity::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
        // The activity is built directly rather than through start, so the test keeps its
        // controller and can finish it at the end.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the prompt, not the update offer that may show meanwhile
        val prompt = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_right) != null } }
        waitFor("the prompt") { prompt() != null }
        // By the time the prompt is shown, the stored student id has already been cleared.
        assertEquals("", UserUtils.getStuId(app))
        // The dialog's decor view is given to tap, so tv_right is found inside the prompt rather
        // than in the activity.
        tap(prompt()!!.window!!.decorView, R.id.tv_right)
        nextStarted(LoginActivity::class.java)
        main.get().finish()
    }

    /**
     * Shorthand for the Robolectric shadow of app, used for its started-activity queue.
     */
    private fun shadowOfApp() = org.robolectric.Shadows.shadowOf(app)
}
