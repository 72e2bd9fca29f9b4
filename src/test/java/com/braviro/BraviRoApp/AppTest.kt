package com.braviro.BraviRoApp

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.graphics.Rect
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.braviro.BraviRoApp.bag.WeChatHost
import com.braviro.BraviRoApp.ui.activity.LoginPasswordActivity
import com.braviro.BraviRoApp.utils.CommonUtil
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.stub.server.BackendServer
import com.braviro.stub.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Base of the app's tests: the app under Robolectric against a fresh store of the backend stand-in. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    val store: Store get() = BackendServer.get().store

    @Before
    fun freshStore() {
        BackendServer.reset()
        // one sandbox serves all tests: the app's double-tap guard starts as in a fresh process
        CommonUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** Runs the main looper (the app's own delays) while the stand-in answers, until [done] holds. */
    fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what (last toast: ${toast()})")
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private val started = ArrayList<ActivityController<*>>()

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).also { started.add(it) }.setup().get()

    /** Screens of one test must not hear the next test's events (EventBus is process-wide). */
    @After
    fun closeScreens() = started.asReversed().forEach { runCatching { it.pause().stop().destroy() } }

    /** The activity the app started last (consumed), checked against [cls]. */
    fun nextStarted(cls: Class<*>): Intent {
        val next = shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity started, expected ${cls.simpleName}")
        if (next.component?.className != cls.name) throw AssertionError("started ${next.component?.className}, expected ${cls.name}")
        return next
    }

    /** The latest toast's text: the app's own toasts (ToastUtils) are custom views holding txt_toast. */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txt_toast)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()?.toString()

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** All texts under a view, one a line. */
    fun texts(v: View?): String =
        if (v is TextView) v.text.toString() + "\n" else if (v is ViewGroup) (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) } else ""

    /** Row [pos] of the list as its adapter binds it (laid out or not). */
    fun boundRow(rv: RecyclerView, pos: Int): View {
        @Suppress("UNCHECKED_CAST") val a = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return a.createViewHolder(rv, a.getItemViewType(pos)).also { a.bindViewHolder(it, pos) }.itemView
    }

    fun rows(rv: RecyclerView): List<View> = (0 until (rv.adapter?.itemCount ?: 0)).map { boundRow(rv, it) }

    fun rowTexts(rv: RecyclerView) = rows(rv).joinToString("") { texts(it) }

    /** [waitFor] that names the app's last toast and [state] when it times out. */
    fun waitSee(what: String, state: () -> String = { "" }, done: () -> Boolean) =
        try { waitFor(what, done = done) } catch (e: AssertionError) { throw AssertionError("${e.message}; toast=${toast()}; ${state()}") }

    /** Why a user could not tap [v] (hidden, 0-size, off screen once scrolled to, showing nothing), or null. */
    fun untappable(v: View): String? {
        shadowOf(Looper.getMainLooper()).idle() // a view just made visible is laid out first
        if (!v.isShown) return "hidden"
        if (v.width <= 0 || v.height <= 0) return "size ${v.width}x${v.height}"
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val r = Rect()
        if (!v.getGlobalVisibleRect(r) || r.isEmpty) return "not on screen once scrolled to (visible part $r)"
        return if (showsSomething(v)) null else "shows no text or image"
    }

    private fun showsSomething(v: View): Boolean = v.isShown && (v is TextView && v.text.isNotBlank() || v is ImageView && v.drawable != null ||
        v !is ViewGroup && v.background != null || v is ViewGroup && (0 until v.childCount).any { showsSomething(v.getChildAt(it)) })

    /** Taps [v] as a user does: fails when a user could not (see [untappable]). */
    fun tap(v: View, what: String = v.toString()): Boolean {
        untappable(v)?.let { fail("$what is not tappable: $it") }
        return v.performClick()
    }

    fun tap(root: View, id: Int) = tap(root.findViewById<View>(id) ?: throw AssertionError("no ${app.resources.getResourceEntryName(id)}"), app.resources.getResourceEntryName(id))

    fun tap(a: Activity, id: Int) = tap(a.window.decorView, id)

    /** Row [pos] of the list as laid out on screen (scrolled to); with [child], that view in the row. */
    fun row(rv: RecyclerView, pos: Int, child: Int = 0): View {
        rv.scrollToPosition(pos)
        shadowOf(Looper.getMainLooper()).idle()
        val h = rv.findViewHolderForAdapterPosition(pos) ?: throw AssertionError("row $pos of ${rv.adapter?.itemCount} not laid out")
        return if (child == 0) h.itemView else h.itemView.findViewById(child) ?: throw AssertionError("row $pos has no ${app.resources.getResourceEntryName(child)}")
    }

    /** Taps row [pos] of the list (or the view [child] in it) as a user does. */
    fun tapRow(rv: RecyclerView, pos: Int, child: Int = 0) = tap(row(rv, pos, child), "row $pos" + if (child == 0) "" else " " + app.resources.getResourceEntryName(child))

    /** Logs in through the app's own password login (LoginPasswordActivity), waits for the stored session, gives the student id. */
    fun signIn(phone: String = "13800000002", password: String = "abc123"): String {
        val login = start(LoginPasswordActivity::class.java)
        login.findViewById<TextView>(R.id.et_phone).text = phone
        login.findViewById<TextView>(R.id.et_password).text = password
        tap(login, R.id.tv_login)
        waitFor("login") { UserUtils.getStuId(app).isNotEmpty() && UserUtils.isUserLogin(app) }
        while (shadowOf(app).nextStartedActivity != null) { }
        return UserUtils.getStuId(app)
    }

    /** Writes [text] into the answer screen and publishes it; the stored answer has that text and one upload under [folder] for each of [files], in their order. */
    fun publishAnswer(submit: Activity, text: String, folder: String, vararg files: ByteArray) {
        submit.findViewById<TextView>(R.id.editText).text = text
        tap(submit, R.id.tv_right)
        waitFor("the upload and publish") { submit.isFinishing }
        val answer = store.list("resourceAnswers").last()
        assertEquals(text, Store.str(answer, "res_opt_content"))
        val keys = (answer["res_opt_key"] as List<Map<String, Any>>).map { Store.str(it, "key") }
        assertEquals(files.size, keys.size)
        keys.forEachIndexed { i, key ->
            assertTrue(key, key.startsWith(folder))
            assertTrue(key, files[i].contentEquals(store.uploads["/upload/$key"]))
        }
    }

    /** WeChat installed as the SDK checks it: its package, its signature and its pay entry. */
    fun installWeChat() {
        WeChatHost.queries.clear()
        Robolectric.buildContentProvider(WeChatHost::class.java).create("com.tencent.mm.sdk.comm.provider")
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(sig))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply {
                    putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI")
                    putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000)
                }
            }
        })
    }
}
