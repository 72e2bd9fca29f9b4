/*
 * Tests the message tab. openMessages() starts the main screen, keeps it in main and returns the
 * message fragment; page() then waits for one of its two child pages, system notices at 0 and
 * course reminders at 1. Push tests send the push library's opened and received broadcasts with a
 * JSON extra built by extra(). They then read the started activities, the navigator's task queue
 * or the notification count. Results are checked both on screen and in the store's message rows,
 * whose read flag is "0" or "1".
 */
package com.braviro.BraviRoApp.message

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.ui.activity.CourseDetailActivity
import com.braviro.BraviRoApp.ui.activity.MessageDetailsActivity
import com.braviro.BraviRoApp.ui.activity.SplashActivity
import com.braviro.BraviRoApp.ui.activity.WebVideoActivity
import com.braviro.BraviRoApp.ui.adapter.ViewPagerAdapter
import com.braviro.BraviRoApp.ui.fragment.MessageFragment
import com.braviro.stub.server.Store.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** System notices and course reminders (unread dots, all read, delete, details) and push arrival. */
class MessageTest : AppTest() {

    /**
     * Set by openMessages() or directly by a test, before the checks below read the unread dots
     * and buttons from it.
     */
    private lateinit var main: MainActivity

    /** The message tab of the main screen and its two notice pages. */
    private fun openMessages(): MessageFragment {
        main = start(MainActivity::class.java)
        tap(main, R.id.ll_message)
        // Item 2 of the home pager is the message tab.
        return (main.findViewById<ViewPager>(R.id.vp_home).adapter as ViewPagerAdapter).getItem(2) as MessageFragment
    }

    private fun page(f: MessageFragment, i: Int): View {
        val vp = f.view!!.findViewById<ViewPager>(R.id.vp_message)
        // A child page's view exists only once the inner pager has created it, hence the wait.
        waitFor("notice page $i") { (vp.adapter as ViewPagerAdapter).getItem(i).view != null }
        // the pager slides to the tapped tab as it is drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = f.view!!
        // Drawing twice lets the pager finish the slide to the tapped tab, which happens as it is
        // drawn; the idle then runs whatever the draws posted.
        repeat(2) { root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))) }
        shadowOf(Looper.getMainLooper()).idle()
        return (vp.adapter as ViewPagerAdapter).getItem(i).view!!
    }

    /**
     * Both notice pages use the same list id.
     */
    private fun list(page: View) = page.findViewById<RecyclerView>(R.id.rv_systemMessage)

    @Test
    fun systemNoticesAndCourseRemindersShowWithUnreadDots() {
        signIn()
        val messages = openMessages()
        val system = page(messages, 0)
        waitFor("the system notice") { texts(system).contains("春节期间校区放假安排通知。") }
        assertTrue(texts(system).contains("系统公告"))
        // The dots sit on the main screen rather than in the fragment, so they are read from main.
        waitFor("the unread dots") { main.findViewById<View>(R.id.v_systemDot).visibility == View.VISIBLE && main.findViewById<View>(R.id.v_courseDot).visibility == View.VISIBLE }
        tap(main, R.id.tv_courseNotice)
        val course = page(messages, 1)
        waitFor("the course reminder") { texts(course).contains("明天08:00有课，请按时到校上课。") }
        assertTrue(texts(course).contains("三年级数学思维秋季A班"))
    }

    @Test
    fun loggedOutTheCourseRemindersAskForALogin() {
        val messages = openMessages()
        tap(main, R.id.tv_courseNotice)
        val course = page(messages, 1)
        waitFor("the login prompt") { texts(course).contains("请登录后查看") }
    }

    @Test
    fun markingAllReadClearsTheUnreadCount() {
        val stuId = signIn()
        val messages = openMessages()
        page(messages, 0)
        waitFor("mark all read") { main.findViewById<View>(R.id.tv_markAllRead).visibility == View.VISIBLE }
        tap(main, R.id.tv_markAllRead)
        // Every system message (type 1) of the student must be read. Course reminders keep their
        // flag, which is why the course dot is still visible below.
        waitFor("all read") { store.list("messages").none { str(it, "app_stu_id") == stuId && str(it, "app_stu_msg_type") == "1" && str(it, "app_stu_msg_read") == "0" } }
        waitFor("the dot gone") { main.findViewById<View>(R.id.v_systemDot).visibility == View.GONE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_markAllRead).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.v_courseDot).visibility)
    }

    @Test
    fun aLongPressDeletesAMessage() {
        signIn()
        val system = page(openMessages(), 0)
        waitFor("the system notice") { texts(system).contains("春节期间校区放假安排通知。") }
        val notice = row(list(system), 0)
        // The row must be tappable before the long press.
        assertNull(untappable(notice))
        notice.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirm button of the latest alert dialog carries out the delete, after which store
        // row 8 is polled for its removal.
        tap((ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE), "确定")
        waitFor("the delete") { store.find("messages", "app_stu_msg_id", "8") == null }
        waitFor("the empty list") { texts(system).contains("暂无消息") }
    }

    @Test
    fun aNoticeOpensItsDetailsAndIsRead() {
        signIn()
        val messages = openMessages()
        val system = page(messages, 0)
        waitFor("the system notice") { texts(system).contains("春节期间校区放假安排通知。") }
        tapRow(list(system), 0)
        val details = start(MessageDetailsActivity::class.java, nextStarted(MessageDetailsActivity::class.java))
        assertEquals("系统通知", text(details, R.id.tv_title))
        assertEquals("系统公告", text(details, R.id.tv_messageTitle))
        assertEquals("春节期间校区放假安排通知。", text(details, R.id.tv_messageContent))
        // Opening the details must mark the message read in the store; the flag is polled because
        // the write is not immediate.
        waitFor("read") { str(store.find("messages", "app_stu_msg_id", "8"), "app_stu_msg_read") == "1" }

        tap(main, R.id.tv_courseNotice)
        val course = page(messages, 1)
        waitFor("the course reminder") { texts(course).contains("明天08:00有课") }
        tapRow(list(course), 0)
        val reminder = start(MessageDetailsActivity::class.java, nextStarted(MessageDetailsActivity::class.java))
        assertEquals("课程提醒", text(reminder, R.id.tv_title))
        assertEquals("三年级数学思维秋季A班", text(reminder, R.id.tv_gradeName))
        waitFor("read") { str(store.find("messages", "app_stu_msg_id", "9"), "app_stu_msg_read") == "1" }
    }

    private fun push(extra: String) {
        // Addressed to the app's package as category. The idle afterwards runs the receiver on the
        // main looper.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.packageName)
                .putExtra("cn.jpush.android.EXTRA", extra))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun aReceivedNotificationStaysShownUnlessTheAppHandledItsMessage() {
        val nm = app.getSystemService(android.app.NotificationManager::class.java)
        // Notification id 7 is the id the received broadcasts below name.
        nm.notify(7, android.app.Notification())
        fun received(extra: String) {
            app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app.packageName)
                    .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.EXTRA", extra))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The same payload with app_android_dev set to 0 leaves the notification shown.
        received(extra("2", "1", 0, "").replace("\"app_android_dev\":\"1\"", "\"app_android_dev\":\"0\""))
        assertEquals(1, shadowOf(nm).size())
        // With app_android_dev set to 1, the app clears the notification, leaving none.
        received(extra("2", "1", 0, ""))
        assertEquals(0, shadowOf(nm).size())
    }

    /**
     * Fields in order: message type, sub-type, app_android_dev fixed at 1, push parameter, push
     * type as a bare number, and message id 502.
     */
    private fun extra(type: String, sub: String, pushType: Int, param: String) =
            """{"app_stu_msg_type":"$type","app_stu_msg_sub_type":"$sub","app_android_dev":"1","app_push_param":"$param","app_push_type":$pushType,"app_push_msg_id":"502"}"""

    @Test
    fun anOpenedPushOpensItsTarget() {
        // the app not running: the splash starts and the course waits in the task queue
        push(extra("1", "3", 3, "3"))
        // With no running task reported, the splash starts and the course intent is held in
        // SchemeNavigator's task queue; single() also checks that exactly one intent waits there.
        nextStarted(SplashActivity::class.java)
        assertEquals("3", SchemeNavigator.getTask().single().getStringExtra("KEY_APP_CLASS_HOT_CLASS_ID"))
        // Cleared so the queued intent does not carry over into the running-app case.
        SchemeNavigator.clearTask()
        // the main screen running (as the system reports its task): the course detail opens
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Reporting a task whose base activity is MainActivity makes the app treat itself as
        // running.
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { baseActivity = ComponentName(app, MainActivity::class.java) }))
        push(extra("1", "3", 3, "3"))
        val course = nextStarted(CourseDetailActivity::class.java)
        assertEquals("3", course.getStringExtra("KEY_APP_CLASS_HOT_CLASS_ID"))
        assertEquals("502", course.getStringExtra("APP_PUSH_MSG_ID"))

        // Push type 2 carries a URL in app_push_param and opens the web video page.
        push(extra("1", "3", 2, "http://example.com/a.html"))
        assertEquals("http://example.com/a.html", nextStarted(WebVideoActivity::class.java).getStringExtra("url"))

        // a course reminder: the message tab, on its course page, for a signed-in student only
        push(extra("2", "1", 0, ""))
        // While signed out, the reminder starts nothing.
        assertNull(shadowOf(app).peekNextStartedActivity())
        signIn()
        val messages = openMessages()
        push(extra("2", "1", 0, ""))
        // The main screen is started with a message extra, and the message tab already shown moves
        // to its course page.
        assertEquals("message", nextStarted(MainActivity::class.java).getStringExtra("message"))
        assertEquals(1, messages.view!!.findViewById<ViewPager>(R.id.vp_message).currentItem)
    }

    @Test
    fun aCourseNoticePushOpensTheNewMainScreenOnCourseNoticesAndALaterPushOpensOverIt() {
        signIn()
        // The main screen that is already running; it is kept until the new one has started.
        val running = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the main screen the push starts is a new one: its message page exists only after the push's broadcast
        push(extra("2", "1", 0, ""))
        main = start(MainActivity::class.java, nextStarted(MainActivity::class.java))
        running.pause().stop().destroy() // CLEAR_TOP: the old one ends after the new one has started
        // The new screen opens on the message tab (2) and its course page (1), with the course tab
        // selected.
        assertEquals(2, main.findViewById<ViewPager>(R.id.vp_home).currentItem)
        val messages = (main.findViewById<ViewPager>(R.id.vp_home).adapter as ViewPagerAdapter).getItem(2) as MessageFragment
        assertEquals(1, messages.view!!.findViewById<ViewPager>(R.id.vp_message).currentItem)
        assertTrue(main.findViewById<View>(R.id.tv_courseNotice).isSelected)
        waitFor("the course reminder") { texts(page(messages, 1)).contains("明天08:00有课，请按时到校上课。") }
        push(extra("1", "3", 3, "3")) // the app runs: the course opens, no second start through the splash
        nextStarted(CourseDetailActivity::class.java)
    }
}
