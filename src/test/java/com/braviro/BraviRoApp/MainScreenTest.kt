/*
 * Tests MainActivity against the test backend's store. It covers the service list after a login
 * and tab switches, how often the upgrade dialog appears, where the learning-resource entry leads,
 * and where a scheme link goes. Started activities are read from the shadow application's queue,
 * and dialogs from ShadowDialog's list of shown dialogs.
 */
package com.braviro.BraviRoApp

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.SchemeFilterActivity
import com.braviro.BraviRoApp.ui.activity.SplashActivity
import com.braviro.BraviRoApp.ui.activity.WebViewActivity
import com.braviro.BraviRoApp.ui.activity.resource.LearnResourceActivity
import com.braviro.stub.server.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen around a login: tab switches, the upgrade offer, the learning-resource entry, links while it runs. */
class MainScreenTest : AppTest() {

    /**
     * Consumes every queued started-activity intent, so the next nextStarted sees only what the
     * app starts afterwards.
     */
    private fun drain() { while (shadowOf(app).nextStartedActivity != null) { } }

    /**
     * Counts every upgrade dialog shown so far in the test, closed ones included, so the count
     * grows by one per offer.
     */
    private fun upgradeOffers() = ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.tvUpdateAfter) != null }

    /** Starts the main screen and runs its looper until the version check was answered and its picture had time to load. */
    private fun startAndCheckVersion(): MainActivity {
        val path = "/app/java/v1.0/grade/appVersion/font/getVersion"
        // Kept to compare by identity: the wait ends only once the version path has received a new
        // request after this start.
        val before = BackendServer.lastRequest(path)
        val main = start(MainActivity::class.java)
        waitFor("the version check") { BackendServer.lastRequest(path) !== before }
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        return main
    }

    @Test
    fun aLoginReloadsTheServiceTabWithItsRenewalRowAndTheTabsStillSwitch() {
        store.find("students", "stu_id", "1002")!!["account_id"] = "9"
        val main = start(MainActivity::class.java)
        signIn("13800000001", "123456")
        val rv = main.findViewById<RecyclerView>(R.id.rv_service)
        waitFor("the renewal row after the login") { texts(rv).contains("寒假续报") }
        // A further LoginEvent makes the screen reload; the renewal row must still be there
        // afterwards.
        org.greenrobot.eventbus.EventBus.getDefault().post(com.braviro.BraviRoApp.core.event.LoginEvent(0))
        waitFor("the reload") { texts(rv).contains("寒假续报") }
        tap(main, R.id.ll_home)
        tap(main, R.id.ll_service)
        tap(main, R.id.ll_mine)
        tap(main, R.id.ll_service)
        assertTrue(texts(rv).contains("寒假续报"))
    }

    @Test
    fun theUpgradeOfferShowsOncePerStartAndAnOptionalOneNoMoreAfterThreeLaters() {
        // Each of the first three starts adds exactly one offer, and tapping later then switching
        // tabs must not show another.
        for (later in 1..3) {
            val main = startAndCheckVersion()
            assertEquals(later, upgradeOffers())
            tap(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tvUpdateAfter)
            tap(main, R.id.ll_home)
            tap(main, R.id.ll_service)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(later, upgradeOffers())
        }
        // A fourth start after three laters shows none.
        startAndCheckVersion()
        assertEquals(3, upgradeOffers())

        // With appVersionNeedToUpdate set to "2" on every stored version, the offer returns
        // despite the laters, with its download button visible.
        store.list("appVersions").forEach { it["appVersionNeedToUpdate"] = "2" }
        startAndCheckVersion()
        assertEquals(4, upgradeOffers())
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.download).visibility)
    }

    @Test
    fun theLearningResourceEntryOpensTheResourcesForAStudentAndTheLoginOtherwise() {
        var main = start(MainActivity::class.java)
        drain()
        tap(main, R.id.tvLearnResource)
        nextStarted(LoginActivity::class.java)
        signIn()
        main = start(MainActivity::class.java)
        drain()
        tap(main, R.id.tvLearnResource)
        nextStarted(LearnResourceActivity::class.java)
    }

    @Test
    fun aLinkStartsTheAppUntilAMainScreenRunsAndThenOpensOverIt() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ijurenscheme://filter?form=10001&id=7"))
        // A copy each time, since start rewrites the intent's component with setClass.
        start(SchemeFilterActivity::class.java, Intent(link))
        // With no main screen running, the link leads to the splash; once one runs, it opens the
        // web page for the link's id 7.
        nextStarted(SplashActivity::class.java)
        start(MainActivity::class.java)
        drain()
        start(SchemeFilterActivity::class.java, Intent(link))
        assertTrue(nextStarted(WebViewActivity::class.java).getStringExtra("url")!!.endsWith("/index.php/PageView/index?id=7"))
    }
}
