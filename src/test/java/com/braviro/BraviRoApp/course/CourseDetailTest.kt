/*
 * Drives the course detail screens end to end under Robolectric. Each test opens a screen the way
 * the app does, takes the intent that was started and launches that activity, then waits for its
 * content to load from BackendServer. It then taps views and checks the screen text, the next
 * started activity, toasts or rows in the shared store. The private helpers share one flow: detail
 * routes through SchemeNavigator from a plain caller activity, tapRowWith and content search
 * adapter-bound rows by text, and share opens the title-bar share dialog before tapping an entry.
 * Tests that write per-student data sign in first, because store rows are matched on the returned
 * student id.
 */
package com.braviro.BraviRoApp.course

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.coupon.ui.CouponListActivity
import com.braviro.BraviRoApp.ui.activity.ContinueClassCourseDetailActivity
import com.braviro.BraviRoApp.ui.activity.CourseActivityDetailActivity
import com.braviro.BraviRoApp.ui.activity.CourseDetailActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.OnlineServiceActivity
import com.braviro.BraviRoApp.ui.activity.ShoppingBagActivity
import com.braviro.BraviRoApp.ui.activity.evaluation.StudentEvaluateActivity
import com.braviro.BraviRoApp.ui.activity.teacher.TeacherActivity
import com.tencent.tauth.Tencent
import com.braviro.stub.server.BackendServer
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Course detail, bag, coupons, promotions, teacher, evaluations, sharing, online service. */
class CourseDetailTest : AppTest() {

    @Test
    fun courseFromTheServiceTabShowsItsNamePriceAndLessons() {
        val main = start(MainActivity::class.java)
        val rv = main.findViewById<RecyclerView>(R.id.rv_service)
        waitFor("the course list") { content(rv).contains("三年级数学思维秋季A班") }
        // Not every row of rv_service holds an ll_course view, so the first bound row that has one
        // is chosen and that view is tapped; first throws if no row has it.
        tapRow(rv, (0 until rv.adapter!!.itemCount).first { boundRow(rv, it).findViewById<View>(R.id.ll_course) != null }, R.id.ll_course)
        // The intent started by the tap is passed to start, so the detail runs with the extras the
        // service list put into it.
        val detail = start(CourseDetailActivity::class.java, nextStarted(CourseDetailActivity::class.java))
        waitFor("the detail") { screen(detail).contains("三年级数学思维秋季A班") }
        val shown = screen(detail)
        // Passing the screen text as the assertion message prints the whole screen when a check
        // fails.
        assertTrue(shown, shown.contains("2400") && shown.contains("第15讲") && shown.contains("课程表"))
        assertTrue(shown, shown.contains("王老师讲得很清楚"))
    }

    @Test
    fun renewalClassDetailShowsTheClass() {
        // The renewal detail is reached through its own SchemeNavigator route for class "3", with
        // a throwaway activity as the caller.
        SchemeNavigator.gotoContinueClassCourseDetailActivity(caller(), "3")
        val detail = start(ContinueClassCourseDetailActivity::class.java, nextStarted(ContinueClassCourseDetailActivity::class.java))
        waitFor("the renewal detail") { screen(detail).contains("三年级数学思维寒假班") }
        assertTrue(screen(detail).contains("第8讲"))
    }

    @Test
    fun addingToTheBagPutsTheClassInTheStudentsBag() {
        val stuId = signIn()
        val detail = detail("1")
        tap(detail, R.id.btnSignUp)
        // Cart rows must match both the signed-in stuId and class "1", so a row stored for another
        // student or class does not satisfy the wait.
        waitFor("the bag") { store.list("cart").any { it["stuId"] == stuId && it["classId"] == "1" } }
        // The wait only checks that some activity start is pending; the next line then requires it
        // to be the bag screen.
        waitFor("the bag screen") { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
        nextStarted(ShoppingBagActivity::class.java)
        // A second detail, opened for another class, must show the one bag entry in its badge.
        val again = detail("3")
        waitFor("the badge") { text(again, R.id.tv_paymentNumber) == "1" }
    }

    @Test
    fun bagNeedsALoginAndRefusesAFullClass() {
        val detail = detail("1")
        // The student is not signed in yet, so signing up must send the user to login instead of
        // adding to the bag.
        tap(detail, R.id.btnSignUp)
        nextStarted(LoginActivity::class.java)
        signIn()
        Thread.sleep(1100) // the app drops a second tap within a second
        // Class "2" is expected to be full: the tap must raise the refusal toast, and the cart
        // stays empty.
        tap(detail("2"), R.id.btnSignUp)
        waitFor("the refusal") { toast()?.contains("已满员") == true }
        assertTrue(store.list("cart").isEmpty())
    }

    @Test
    fun claimingACourseCouponAddsItToTheStudentsCoupons() {
        val stuId = signIn()
        val detail = detail("1")
        tapRowWith(detail, "您有优惠券可领取")
        val list = start(CouponListActivity::class.java, nextStarted(CouponListActivity::class.java))
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the coupons") { rv.adapter!!.itemCount > 0 }
        // The row position is kept so that the second claim below taps the same coupon.
        val pos = (0 until rv.adapter!!.itemCount).first { content(boundRow(rv, it)).contains("秋季数学满减券") }
        tapRow(rv, pos, R.id.getCouponBtn)
        waitFor("the claimed coupon") { store.list("myCoupons").any { it["stuId"] == stuId && it["appDiscountTemplateId"] == "901" } }
        // one a student: a second claim is refused with the stand-in's reason
        Thread.sleep(1100)
        tapRow(rv, pos, R.id.getCouponBtn)
        waitFor("the refusal") { toast()?.contains("上限") == true }
        // Exactly one matching row proves that the refused second claim stored nothing.
        assertEquals(1, store.list("myCoupons").count { it["stuId"] == stuId && it["appDiscountTemplateId"] == "901" })
    }

    @Test
    fun promotionRowOpensThePromotionDetails() {
        tapRowWith(detail("1"), "寒秋连报优惠")
        val act = start(CourseActivityDetailActivity::class.java, nextStarted(CourseActivityDetailActivity::class.java))
        assertTrue(screen(act).contains("同时报名秋季班和寒假班立减200元"))
    }

    @Test
    fun teacherPageShowsIntroClassesAndEvaluations() {
        val detail = detail("1")
        // The teacher's image sits inside the row that shows the course name, so that view is
        // tapped instead of the row.
        tapRowWith(detail, "三年级数学思维秋季A班", R.id.riv_teacherImg)
        val teacher = start(TeacherActivity::class.java, nextStarted(TeacherActivity::class.java))
        waitFor("the teacher page") { screen(teacher).let { it.contains("十年小学数学教学经验") && it.contains("三年级数学思维寒假班") && it.contains("思维训练很有帮助") } }
    }

    @Test
    fun evaluationCountOpensTheStudentsEvaluations() {
        val detail = detail("1")
        tapRowWith(detail, "条评论", R.id.tv_evaluateNumber) // the course row, bound first, names the teacher
        val ev = start(StudentEvaluateActivity::class.java, nextStarted(StudentEvaluateActivity::class.java))
        waitFor("the evaluations") { screen(ev).contains("课堂气氛好，作业批改及时。") }
    }

    @Test
    fun copyLinkPutsTheCourseUrlOnTheClipboard() {
        val detail = detail("1")
        share(detail, R.id.ll_copy)
        // primaryClip!! fails the test if the copy entry put nothing on the clipboard.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // trimEnd('/') lets the check pass whether or not the server.url property ends with a
        // slash.
        assertTrue(clip, clip.startsWith(System.getProperty("server.url")!!.trimEnd('/')) && clip.contains("id=1"))
    }

    @Test
    fun wechatAndQqSharesReportThatTheAppsAreMissing() {
        val detail = detail("1")
        // With no WeChat installed the WeChat entry only toasts, while the QQ and microblog
        // entries still go through Tencent, checked through its lastTarget and lastParams.
        share(detail, R.id.ll_sendWxFriend)
        assertEquals("请先安装微信", toast())
        share(detail, R.id.ll_QQFriend)
        assertEquals("QQ", Tencent.lastTarget)
        assertTrue(Tencent.lastParams.getString("targetUrl")!!.contains("id=1"))
        share(detail, R.id.ll_microblog)
        assertEquals("QZONE", Tencent.lastTarget)
    }

    @Test
    fun wechatSharesGoToMomentsAndToAChatAsTheirEntriesSay() {
        // WeChat is installed before the detail opens, so its share entries launch WeChat instead
        // of toasting.
        installWeChat()
        val detail = detail("1")
        // Shares through the entry, waits for an activity in the WeChat package, rebuilds the
        // SendMessageToWX.Req from that intent's extras and returns its scene; reading
        // nextStartedActivity consumes the start, so the next call waits for a new one.
        fun scene(entry: Int): Int {
            share(detail, entry)
            waitFor("WeChat") { shadowOf(app).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
            return SendMessageToWX.Req().apply { fromBundle(shadowOf(app).nextStartedActivity.extras) }.scene
        }
        // The circle-friends entry must target the timeline scene, and the friend entry the chat
        // session scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, scene(R.id.ll_wxCircleFriends))
        assertEquals(SendMessageToWX.Req.WXSceneSession, scene(R.id.ll_sendWxFriend))
    }

    @Test
    fun aRetryAfterAFailedLoadBringsBackTheSignUpBar() {
        // the first load gets no answer from the stand-in, only a 404 page
        fun failThenRetry(path: String, open: () -> Activity, loaded: (Activity) -> Boolean) {
            // Answering the path with a raw 404 makes the first load fail.
            BackendServer.get().on("GET", path) { BackendServer.Raw.missing() }
            val detail = open()
            val bar = detail.findViewById<View>(R.id.bottomFrameLayout)
            // A hidden bottom bar is the sign that the load failed.
            waitFor("the failure") { bar.visibility == View.GONE }
            // The server is reset before the retry, so the second request gets the normal answer.
            BackendServer.reset()
            val retry = ArrayList<View>()
            // The retry view is found by its text inside statusView; single() fails if there is
            // not exactly one.
            detail.findViewById<View>(R.id.statusView).findViewsWithText(retry, "点击刷新", View.FIND_VIEWS_WITH_TEXT)
            tap(retry.single())
            waitFor("the detail") { loaded(detail) }
            assertEquals(View.VISIBLE, bar.visibility)
        }
        failThenRetry("/student/Course/CourseDetail", { detail("1", wait = false) }) {
            // More than three list rows counts as loaded, the same test detail() uses.
            it.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount > 3
        }
        // The renewal screen is opened by hand, because detail() only starts CourseDetailActivity.
        failThenRetry("/student/continuation/classDetail", {
            SchemeNavigator.gotoContinueClassCourseDetailActivity(caller(), "3")
            start(ContinueClassCourseDetailActivity::class.java, nextStarted(ContinueClassCourseDetailActivity::class.java))
        }) { screen(it).contains("三年级数学思维寒假班") }
    }

    @Test
    fun onlineServiceOpensTheServicePage() {
        tap(detail("1"), R.id.ivOnLine)
        val online = start(OnlineServiceActivity::class.java, nextStarted(OnlineServiceActivity::class.java))
        assertEquals("在线客服", text(online, R.id.tv_title))
        // X5 has no core under Robolectric and falls back to the system WebView, which records the URL
        val url = online.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).url
        assertTrue(url, url.startsWith(System.getProperty("server.url")!!.trimEnd('/')) && url.contains("/chat/chat/p.do"))
    }

    @Test
    fun couponClaimNeedsALoginAndAClassWithoutCouponsShowsTheEmptyList() {
        // The coupon list is opened directly for class "1" while signed out, so claiming the first
        // coupon must lead to login.
        CouponListActivity.startCouponListActivity(caller(), "1", "优惠券")
        val list = start(CouponListActivity::class.java, nextStarted(CouponListActivity::class.java))
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the coupons") { rv.adapter!!.itemCount > 0 }
        tapRow(rv, 0, R.id.getCouponBtn)
        nextStarted(LoginActivity::class.java)
        // Clearing the class coupons before reopening the list leaves nothing to show, which must
        // produce the empty-list toast.
        store.list("courseCoupons").clear()
        CouponListActivity.startCouponListActivity(caller(), "1", "优惠券")
        start(CouponListActivity::class.java, nextStarted(CouponListActivity::class.java))
        waitFor("the empty list") { toast() == "暂无可领取的优惠券" }
    }

    @Test
    fun unknownClassShowsTheStandInsMessage() {
        // wait = false because class "999" has no detail, so the list never fills and only the
        // toast is checked.
        detail("999", wait = false)
        waitFor("the message") { toast() == "班级不存在" }
    }

    /** Opens a class detail the way the app's lists do, waits for it. */
    private fun detail(classId: String, wait: Boolean = true): CourseDetailActivity {
        // The caller activity stands in for the list screen the app navigates from.
        SchemeNavigator.gotoCourseDetailActivity(caller(), classId)
        val d = start(CourseDetailActivity::class.java, nextStarted(CourseDetailActivity::class.java))
        // When wait is true the detail counts as loaded once its list holds more than three rows.
        if (wait) waitFor("the detail") { d.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount > 3 }
        return d
    }

    /** A plain activity standing for the list the app opens the screen from. */
    private fun caller(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Taps the detail's first row showing [text] (or the view [child] in it), scrolled to, as a user does. */
    private fun tapRowWith(a: Activity, text: String, child: Int = 0) {
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // first throws NoSuchElementException if no bound row contains the text.
        tapRow(rv, (0 until rv.adapter!!.itemCount).first { content(boundRow(rv, it)).contains(text) }, child)
    }

    /** Opens the share sheet from the title bar and taps [entry]. */
    private fun share(detail: Activity, entry: Int) {
        // iv_right in the title bar opens the share dialog, and entries are then looked up in the
        // latest dialog's decor view.
        tap(detail, R.id.iv_right)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, entry)
    }

    /** All text of a screen; lists are bound item by item through their adapters. */
    private fun screen(a: Activity): String = content(a.window.decorView)

    /**
     * The RecyclerView branch must stay before ViewGroup, since a RecyclerView is a ViewGroup
     * whose children are only the laid-out rows, while rows(v) gives all of them. Each TextView,
     * buttons included, adds its text and a newline, so a layout holding two TextViews "A" and "B"
     * yields "A\nB\n". Other views add nothing.
     */
    private fun content(v: View): String = when (v) {
        is RecyclerView -> rows(v).joinToString("") { content(it) }
        is TextView -> v.text.toString() + "\n"
        is ViewGroup -> (0 until v.childCount).joinToString("") { content(v.getChildAt(it)) }
        else -> ""
    }

}
