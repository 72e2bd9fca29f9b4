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
import com.braviro.BraviRoApp.ui.fragment.MessageFragment
import org.junit.Assert.assertEquals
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
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.cache.CacheUtil
import com.braviro.stub.server.BackendServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A1: launch (splash, guide or cached ad, main screen) and the main screen's tabs and badge. */
class StartTest : AppTest() {

    @Test
    fun firstRunGoesFromSplashThroughTheGuideToTheMainScreen() {
        start(SplashActivity::class.java)
        waitFor("the guide") { shadowOfApp().peekNextStartedActivity() != null }
        val guide = start(GuidePageActivity::class.java, nextStarted(GuidePageActivity::class.java))
        click(guide, R.id.btn_guidePage)
        nextStarted(MainActivity::class.java)
        assertTrue(SPUtils.getBooleanPreference(app, "juren", "isFirstInstall", false))
    }

    @Test
    fun laterRunsShowTheCachedAdOnlyWhenItIsSwitchedOn() {
        SPUtils.setBooleanPreferences(app, "juren", "isFirstInstall", true)
        SPUtils.setStringPreferences(app, "JuRenApp", "ADS_LIST", "[{\"app_ad_is_show\":\"1\",\"app_ad_title\":\"a\"}]")
        start(SplashActivity::class.java)
        waitFor("the ad") { shadowOfApp().peekNextStartedActivity() != null }
        nextStarted(AdsActivity::class.java)
        // the splash has cached the stand-in's ads for the next run meanwhile
        assertTrue(SPUtils.getStringPreference(app, "JuRenApp", "ADS_LIST", "")!!.contains("app_ad_is_show"))

        store.list("ads").forEach { it["app_ad_is_show"] = "0" }
        start(SplashActivity::class.java)
        waitFor("the main screen") { shadowOfApp().peekNextStartedActivity() != null }
        nextStarted(MainActivity::class.java)
    }

    @Test
    fun mainScreenShowsTheServiceTabAndItsMenuSwitchesPages() {
        val main = start(MainActivity::class.java)
        val rv = main.findViewById<RecyclerView>(R.id.rv_service)
        waitFor("the course list") { texts(rv).contains("三年级数学思维秋季A班") }
        val pager = main.findViewById<ViewPager>(R.id.vp_home)
        click(main, R.id.ll_message)
        assertTrue((pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(pager.currentItem) is MessageFragment)
        click(main, R.id.ll_home)
        assertTrue((pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(pager.currentItem) is HomeFragment)
        click(main, R.id.ll_mine)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun badgeCountsTheBagAndTheUnpaidOrdersOfTheSignedInStudent() {
        val stuId = signIn()
        store.list("cart").add(mutableMapOf<String, Any>("id" to "1", "stuId" to stuId, "classId" to "1"))
        store.list("orders").add(mutableMapOf<String, Any>("id" to "1", "stuId" to stuId, "status" to "unpaid"))
        val main = start(MainActivity::class.java)
        val badge = (main.findViewById<ViewGroup>(R.id.ll_mine).getChildAt(1) as TextView)
        waitFor("the badge") { badge.text == "2" }
    }

    @Test
    fun requestsCarryTheTokenTimeNonceCityAndASignOverTheSortedParams() {
        val stuId = signIn()
        val main = start(MainActivity::class.java)
        waitFor("the badge request") { BackendServer.lastRequest("/cap/api/order/count") != null }
        val r = BackendServer.lastRequest("/cap/api/order/count")
        assertEquals(stuId, r.s("stuId"))
        assertEquals(UserUtils.getCityId(app), r.s("city_id"))
        assertEquals(UserUtils.getToken(app), r.header("token"))
        val time = r.header("time")
        assertTrue(Math.abs(time.toLong() - System.currentTimeMillis()) < 60_000)
        assertTrue(r.header("nocer").matches(Regex(time + "[0-9a-f:]*[0-9A-Za-z]{32}")))
        val signed = r.params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        val md5 = java.security.MessageDigest.getInstance("MD5").digest((time + r.header("nocer") + signed + "SIGN_KEY_PLACEHOLDER").toByteArray())
        assertEquals(md5.joinToString("") { "%02x".format(it) }, r.header("sign"))
    }

    @Test
    fun sharedLinksOpenTheirScreenThroughTheManifestFilter() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ijurenscheme://filter?form=10002&id=3"))
        assertEquals(SchemeFilterActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        start(SchemeFilterActivity::class.java, link)
        assertEquals("3", nextStarted(CourseDetailActivity::class.java).getStringExtra("KEY_APP_CLASS_HOT_CLASS_ID"))
        start(SchemeFilterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("ijurenscheme://filter?form=99")))
        nextStarted(MainActivity::class.java)
    }

    @Test
    fun anExpiredSessionIsClearedAndItsPromptLeadsToLogin() {
        signIn()
        CacheUtil.setUserBeanCache(app, UserBean(UserUtils.getStuId(app), "expired"))
        val task = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, MainActivity::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("", UserUtils.getStuId(app))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        nextStarted(LoginActivity::class.java)
        main.get().finish()
    }

    private fun shadowOfApp() = org.robolectric.Shadows.shadowOf(app)
}
