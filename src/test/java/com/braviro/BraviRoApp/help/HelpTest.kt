/*
 * Exercises the help pages reached from the mine tab and account settings: sending feedback and
 * its checks, the FAQ list and answer pages, about us, and inviting new students. Tests edit or
 * read the shared store's lists and compare the screens with them. The FAQ list is expected to
 * hold exactly the rows counted by published(). mineClick starts MainActivity, switches to the
 * mine tab and taps one entry, and the caller then takes the started activity with nextStarted.
 */
package com.braviro.BraviRoApp.help

import android.Manifest
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.AboutUsActivity
import com.braviro.BraviRoApp.ui.activity.AccountManagementActivity
import com.braviro.BraviRoApp.ui.activity.CommonProblemActivity
import com.braviro.BraviRoApp.ui.activity.CommonProblemDetailsActivity
import com.braviro.BraviRoApp.ui.activity.FeedbackActivity
import com.braviro.BraviRoApp.ui.activity.InviteNewStudentActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Feedback, FAQs, about us, invite new students. */
class HelpTest : AppTest() {

    /** The FAQ title in row [pos] as laid out. */
    private fun faqTitle(faq: CommonProblemActivity, pos: Int) =
        (row(faq.findViewById(R.id.rv_problem), pos, R.id.tv_commonProblem) as TextView).text.toString()

    /**
     * Only rows with status "1" count as published; a row set to "0" must be left out of the list.
     */
    private fun published() = store.list("commonProblems").count { it["app_comm_problem_status"] == "1" }

    private fun mineClick(id: Int): MainActivity {
        val main = start(MainActivity::class.java)
        // The mine tab is tapped first so its entries are on screen before the entry id is tapped.
        tap(main, R.id.ll_mine)
        tap(main, id)
        return main
    }

    @Test
    fun feedbackSentFromMineIsStored() {
        val stuId = signIn()
        val fb = start(FeedbackActivity::class.java)
        // The second type option is chosen, which is stored as app_fb_type "2".
        tap(fb, R.id.ll_type2)
        fb.findViewById<TextView>(R.id.et_feedbackMessaage).text = "课程表页面打开很慢，希望改进"
        fb.findViewById<TextView>(R.id.et_phone).text = "13900000000"
        tap(fb, R.id.tv_commit)
        waitFor("the stored feedback") { store.list("feedbacks").isNotEmpty() }
        val saved = store.list("feedbacks")[0]
        // The stored row must hold the student id, the type, the content and the phone, in that
        // order.
        assertEquals(listOf(stuId, "2", "课程表页面打开很慢，希望改进", "13900000000"),
            listOf(saved["app_fb_stu_id"], saved["app_fb_type"], saved["app_fb_content"], saved["app_fb_mobile"]))
        waitFor("the screen to close") { fb.isFinishing }
        assertEquals("提交成功", toast())
    }

    @Test
    fun feedbackNeedsLoginTypeEightCharactersAndAValidPhone() {
        // While signed out, the feedback entry under mine must lead to login.
        mineClick(R.id.rl_feedback)
        nextStarted(LoginActivity::class.java)

        signIn()
        val fb = start(FeedbackActivity::class.java)
        val content = fb.findViewById<TextView>(R.id.et_feedbackMessaage)
        val phone = fb.findViewById<TextView>(R.id.et_phone)
        // The checks run in order: the type is required first, even with eight characters entered,
        // then a seven-character text is refused, then the phone.
        content.text = "一二三四五六七八"
        tap(fb, R.id.tv_commit)
        assertEquals("请选择类型", toast())
        tap(fb, R.id.ll_type)
        content.text = "一二三四五六七"
        tap(fb, R.id.tv_commit)
        assertEquals("请至少输入8个字", toast())
        content.text = "一二三四五六七八"
        // One number has eleven digits but starts with 12, the other starts with 13 but has only
        // ten digits; each must be refused.
        for (bad in listOf("12800000000", "1380000000")) {
            phone.text = bad
            tap(fb, R.id.tv_commit)
            assertEquals("手机号格式不正确", toast())
        }
        // Pending main-thread work is run and the test waits briefly, so any request sent would
        // have reached the store before it is checked to be empty.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(300)
        assertTrue(store.list("feedbacks").isEmpty())
    }

    @Test
    fun faqListFromFeedbackOpensTheAnswer() {
        signIn()
        val fb = start(FeedbackActivity::class.java)
        // The title bar's right icon on the feedback screen opens the FAQ list.
        tap(fb, R.id.iv_right)
        val faq = start(CommonProblemActivity::class.java, nextStarted(CommonProblemActivity::class.java))
        val rv = faq.findViewById<RecyclerView>(R.id.rv_problem)
        waitFor("the FAQ list") { rv.adapter!!.itemCount == published() }
        // The row with sort "1" is expected at the top of the list.
        val first = store.list("commonProblems").first { it["app_comm_problem_sort"] == "1" }
        assertEquals(first["app_comm_problem_title"], faqTitle(faq, 0))
        tapRow(rv, 0)
        val answer = start(CommonProblemDetailsActivity::class.java, nextStarted(CommonProblemDetailsActivity::class.java))
        assertEquals(first["app_comm_problem_title"], text(answer, R.id.tv_commonTitle))
        assertEquals(first["app_comm_problem_solve"], text(answer, R.id.tv_commonContent))
        // The answer page's right icon leads back to the feedback screen.
        tap(answer, R.id.iv_right)
        nextStarted(FeedbackActivity::class.java)
    }

    @Test
    fun faqListShowsOnlyPublishedProblemsInOrder() {
        // Unpublishing the sort-1 problem before the list opens means the sort-2 problem must come
        // first.
        store.list("commonProblems").first { it["app_comm_problem_sort"] == "1" }["app_comm_problem_status"] = "0"
        val faq = start(CommonProblemActivity::class.java)
        val rv = faq.findViewById<RecyclerView>(R.id.rv_problem)
        waitFor("the FAQ list") { rv.adapter!!.itemCount == published() }
        val second = store.list("commonProblems").first { it["app_comm_problem_sort"] == "2" }
        assertEquals(second["app_comm_problem_title"], faqTitle(faq, 0))
    }

    @Test
    fun aboutUsFromAccountSettingsShowsTheHotlineAndOpensTheAgreement() {
        signIn()
        val account = start(AccountManagementActivity::class.java)
        tap(account, R.id.rl_about)
        val about = start(AboutUsActivity::class.java, nextStarted(AboutUsActivity::class.java))
        waitFor("the hotline") { text(about, R.id.tvPhone) == "400-000-1201" }
        tap(about, R.id.rl_agreement)
        val web = nextStarted(WebViewActivity::class.java)
        // The agreement URL is the bare file name, not a full address.
        assertEquals("register.html", web.getStringExtra("url"))
        assertEquals("用户协议", web.getStringExtra("title"))
        // CALL_PHONE is granted before the hotline is tapped, and the started intent must be
        // ACTION_DIAL with a tel: URI for the shown number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        tap(about, R.id.rl_tell)
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-1201", dial.data.toString())
    }

    @Test
    fun inviteNewStudentsFromMineOffersTheShareDialogAndTheRules() {
        mineClick(R.id.rlInviteNew)
        val invite = start(InviteNewStudentActivity::class.java, nextStarted(InviteNewStudentActivity::class.java))
        tap(invite, R.id.tvInviteStudent)
        val share = ShadowDialog.getLatestDialog()
        assertTrue(share.isShowing)
        // The share dialog's WeChat entry is expected only to toast.
        tap(share.window!!.decorView, R.id.llWeChat)
        assertEquals("微信", toast())
        // The rules stay closed until the checkbox is ticked; after that a new dialog, not the
        // share dialog, must be showing.
        tap(invite, R.id.tvInviteRules)
        assertEquals("请同意邀请规则", toast())
        tap(invite, R.id.cbCheck)
        assertTrue(invite.findViewById<CheckBox>(R.id.cbCheck).isChecked)
        tap(invite, R.id.tvInviteRules)
        assertTrue(ShadowDialog.getLatestDialog() !== share && ShadowDialog.getLatestDialog().isShowing)
        tap(invite, R.id.iv_back)
        assertTrue(invite.isFinishing)
    }
}
