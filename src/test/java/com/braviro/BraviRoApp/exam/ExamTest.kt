/*
 * Tests the diagnosis exam flow: papers listed by subject in a ViewPager of ExamListFragment
 * pages, a timed AnswerActivity exam, handing in through the answer card, and the report and
 * multi-talent assessment pages. Every test signs in first through signInZhang, which removes
 * student 1002 from the store so login needs no student choice. Exams are launched with examIntent
 * for paper 501, and openExam waits for the counter to read 1/3 before choose is called. Results
 * are checked in the store's paperResults rows and in the intents that the screens start.
 */
package com.braviro.BraviRoApp.exam

import android.app.Activity
import android.app.Instrumentation
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.WebViewActivity
import com.braviro.BraviRoApp.feture.exam.ExamListFragment
import com.braviro.BraviRoApp.feture.talent.MultiTalentActivity
import com.braviro.BraviRoApp.ui.activity.AdmissionDiagnosisActivity
import com.braviro.BraviRoApp.ui.activity.AdmissionReportActivity
import com.braviro.BraviRoApp.ui.activity.AnswerActivity
import com.braviro.BraviRoApp.ui.activity.AnswerCardActivity
import com.braviro.BraviRoApp.ui.activity.AnswerSubmitActivity
import com.braviro.BraviRoApp.ui.activity.ReportWebViewActivity
import com.braviro.stub.server.Store.str
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Diagnosis papers by subject, a timed exam with its answer card and submit, reports, Midas assessments. */
class ExamTest : AppTest() {

    @Test
    fun papersAreListedBySubjectOfTheStudentsGradeAndAnUntakenOneOpensTheExam() {
        signInZhang()
        // The title extra is passed by the test, as the launching screen would pass it.
        val a = start(AdmissionDiagnosisActivity::class.java, Intent().putExtra("title", "入学诊断"))
        val pager = a.findViewById<ViewPager>(R.id.viewPager)
        // The three subject tabs only exist once the subjects have loaded, so the wait comes
        // before any page is read.
        waitFor("the subject tabs") { pager.adapter?.count == 3 }
        // The right title text shows the signed-in student's grade.
        assertEquals("三年级", text(a, R.id.tv_right))
        assertEquals(listOf("数学", "语文", "英语"), (0 until 3).map { pager.adapter!!.getPageTitle(it).toString() })
        val rv = list(a, 0)
        waitFor("the math papers") { texts(rv).contains("三年级数学思维进阶诊断") }
        assertTrue(texts(rv).contains("三年级数学入学诊断") && texts(rv).contains("30分钟") && texts(rv).contains("开始诊断"))
        // The first math row is an untaken paper, so tapping it must start AnswerActivity with
        // that paper's id and its duration of 1800.
        tapRow(rv, 0)
        val exam = nextStarted(AnswerActivity::class.java)
        assertEquals("501", exam.getStringExtra("paperId"))
        assertEquals(1800L, exam.getLongExtra("duration", 0))
    }

    @Test
    fun answeringTwoQuestionsAndSubmittingOnTheAnswerCardShowsTheReportOfThatPaper() {
        val stuId = signInZhang()
        val exam = openExam()
        // Options are zero-based, so option 1 is the second choice shown.
        choose(exam, 0, 1) // B, right
        tap(exam, R.id.iv_next)
        choose(exam, 1, 2) // C, right; the third stays unanswered
        // The counter shows the current question out of the total; after one step forward it is on
        // the second of three.
        assertEquals("2/3", text(exam, R.id.tv_number))
        tap(exam, R.id.ll_number)
        val card = start(AnswerSubmitActivity::class.java, nextStarted(AnswerSubmitActivity::class.java))
        // One question is unanswered, so handing in first asks for confirmation, and confirm
        // checks the exact message before accepting.
        tap(card, R.id.submitRelativeLayout)
        confirm("您还没有答完题,确定要交卷吗")
        waitFor("the report") { shadowOf(app).peekNextStartedActivity() != null }
        val report = nextStarted(ReportWebViewActivity::class.java)
        val result = store.list("paperResults").last()
        // The stored result must name this student and paper 501, with the two correct answers
        // among three questions; the unanswered question counts in the total only.
        assertEquals(listOf(stuId, "501", "2", "3"), listOf("stu_id", "paper_id", "item_right", "item_total").map { str(result, it) })
        // The report URL ends with the result_id of the row just stored, so it shows this
        // submission.
        assertTrue(report.getStringExtra("url")!!.endsWith("/diagnosis/report/" + str(result, "result_id")))
        assertTrue(card.isFinishing)
    }

    @Test
    fun whenTheTimeRunsOutTheExamAsksAndSubmits() {
        signInZhang()
        // A duration of 3 lets the countdown run out while the test waits.
        val exam = openExam(duration = 3)
        choose(exam, 0, 1)
        waitFor("time up") { text(exam, R.id.tv_time) == "时间到" }
        confirm("时间到是否提交答案")
        waitFor("the report") { shadowOf(app).peekNextStartedActivity() != null }
        nextStarted(ReportWebViewActivity::class.java)
        // Only the first question was answered, correctly, so exactly one right answer is stored.
        assertEquals("1", str(store.list("paperResults").last(), "item_right"))
        assertTrue(exam.isFinishing)
    }

    @Test
    fun whenTheTimeRunsOutInTheBackgroundTheExamAsksOnReturnAndSubmits() {
        signInZhang()
        // The exam is built through a controller so the test can pause and resume it.
        val ctrl = Robolectric.buildActivity(AnswerActivity::class.java, examIntent(3)).setup()
        val exam = ctrl.get()
        waitFor("the questions") { text(exam, R.id.tv_number) == "1/3" }
        choose(exam, 0, 1)
        // The countdown is checked while the activity is paused, and the confirmation only after
        // it is resumed.
        ctrl.pause()
        waitFor("time up") { text(exam, R.id.tv_time) == "时间到" }
        ctrl.resume()
        confirm("时间到是否提交答案")
        waitFor("the report") { shadowOf(app).peekNextStartedActivity() != null }
        nextStarted(ReportWebViewActivity::class.java)
        assertEquals("1", str(store.list("paperResults").last(), "item_right"))
        // The controller is driven to destroyed so the exam does not outlive the test.
        ctrl.pause().stop().destroy()
    }

    @Test
    fun theAnswerCardJumpsToTheQuestionPicked() {
        signInZhang()
        val exam = openExam()
        tap(exam, R.id.tv_number)
        val req = shadowOf(exam).nextStartedActivityForResult
        // The card is started for a result and receives the question count in its intent.
        assertEquals(3, req.intent.getIntExtra("count", 0))
        val card = start(AnswerCardActivity::class.java, req.intent)
        val grid = card.findViewById<AdapterView<*>>(R.id.gv_answerCard)
        assertEquals(3, grid.adapter.count)
        assertNull(untappable(grid.getChildAt(2)))
        grid.performItemClick(grid.getChildAt(2), 2, 0)
        assertTrue(card.isFinishing)
        // The card's result code and intent are handed back to the exam by hand through
        // receiveResult, and the exam then moves to the picked question.
        shadowOf(exam).receiveResult(req.intent, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        assertEquals("3/3", text(exam, R.id.tv_number))
    }

    @Test
    fun aQuestionPickedOnTheCardToHandInBringsBackTheRunningExamAtIt() {
        signInZhang()
        val exam = openExam()
        tap(exam, R.id.ll_number)
        val card = start(AnswerSubmitActivity::class.java, nextStarted(AnswerSubmitActivity::class.java))
        tapRow(card.findViewById(R.id.recyclerView), 2)
        val pick = nextStarted(AnswerActivity::class.java)
        // one exam in its task: the pick reaches the running exam (a new one would have no paper)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(ComponentName(app, AnswerActivity::class.java), 0).launchMode)
        // The intent the card started is delivered to the exam already running with
        // callActivityOnNewIntent, the call a singleTask launch makes.
        Instrumentation().callActivityOnNewIntent(exam, pick)
        assertEquals("3/3", text(exam, R.id.tv_number))
    }

    @Test
    fun myReportsListOnlyTakenPapersAndOpenTheReportPage() {
        signInZhang()
        val a = start(AdmissionReportActivity::class.java)
        val pager = a.findViewById<ViewPager>(R.id.viewPager)
        waitFor("the subject tabs") { pager.adapter?.count == 3 }
        val math = a.findViewById<View>(R.id.viewPager)
        // The math page is expected to be empty, since no math paper has a stored result.
        waitFor("no math report") { texts(math).contains("您还没有诊断报告") }
        tapTab(a, "英语")
        // The tab tap must switch the pager to the English page, index 2.
        assertEquals(2, pager.currentItem)
        waitFor("the English page in view") { pager.computeScroll(); pager.scrollX == 2 * pager.width } // the host draws no frames: the slide runs here
        val rv = list(a, 2)
        waitFor("the English report") { texts(rv).contains("三年级英语入学诊断") }
        assertTrue(texts(rv).contains("查看结果"))
        tapRow(rv, 0)
        val open = nextStarted(ReportWebViewActivity::class.java)
        assertEquals("诊断报告", open.getStringExtra("title"))
        // The English report row opens the report with result id 1.
        assertTrue(open.getStringExtra("url")!!.endsWith("/diagnosis/report/1"))
    }

    @Test
    fun multiTalentListsAssessmentsWithAReportOnlyWhenTaken() {
        signInZhang()
        val a = start(MultiTalentActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the assessments") { texts(rv).contains("情商测试") }
        // Row 0 has been taken and shows its report button; row 1 has not been taken and hides it.
        assertEquals(View.VISIBLE, row(rv, 0, R.id.reportBtn).visibility)
        assertEquals(View.GONE, row(rv, 1, R.id.reportBtn).visibility)
        tapRow(rv, 0, R.id.reportBtn)
        val web = nextStarted(WebViewActivity::class.java)
        assertEquals("IQ测试报告", web.getStringExtra("title"))
        // The report URL carries the student id 1001.
        assertTrue(web.getStringExtra("url")!!.contains("/report?stu_id=1001"))
    }

    private fun examIntent(duration: Long) = Intent(app, AnswerActivity::class.java).putExtra("paperId", "501")
            .putExtra("paper_caption", "三年级数学入学诊断").putExtra("duration", duration)

    /**
     * The default duration of 1800 is long enough that no test using it runs out of time.
     */
    private fun openExam(duration: Long = 1800): AnswerActivity {
        val exam = start(AnswerActivity::class.java, examIntent(duration))
        waitFor("the questions") { text(exam, R.id.tv_number) == "1/3" }
        return exam
    }

    /** Taps option [option] of question [q] as shown in the exam's pager. */
    private fun choose(exam: Activity, q: Int, option: Int) {
        val rv = exam.findViewById<RecyclerView>(R.id.rv_answer)
        // Waits until question q has a bound holder whose option list holds four child views;
        // before that findViewHolderForAdapterPosition returns null.
        waitFor("question ${q + 1}") { rv.findViewHolderForAdapterPosition(q)?.itemView?.findViewById<RecyclerView>(R.id.rv_option)?.childCount == 4 }
        tapRow(rv.findViewHolderForAdapterPosition(q)!!.itemView.findViewById(R.id.rv_option), option)
    }

    private fun confirm(message: String) {
        // Idling the main looper runs pending posts, so the dialog is shown before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val d = ShadowDialog.getLatestDialog()
        assertEquals(message, d.findViewById<TextView>(R.id.tv_msg).text.toString())
        // tv_right in the dialog is the button that accepts.
        tap(d.window!!.decorView, R.id.tv_right)
    }

    /**
     * The two overloads accept only the two pager activities; both return the rv_admission list of
     * page i once that page's fragment has a view.
     */
    private fun list(a: AdmissionDiagnosisActivity, i: Int) = fragmentView(a, i)
    private fun list(a: AdmissionReportActivity, i: Int) = fragmentView(a, i)
    private fun fragmentView(a: android.support.v4.app.FragmentActivity, i: Int): RecyclerView {
        val f = frag(a.findViewById(R.id.viewPager), i)
        waitFor("tab ${i + 1}") { f.view != null }
        return f.view!!.findViewById(R.id.rv_admission)
    }

    /** Taps the indicator's tab titled [title] as a user does. */
    private fun tapTab(a: Activity, title: String) {
        // Searches depth-first for the ClipPagerTitleView whose text equals the title and returns
        // the first one found.
        fun find(v: View): View? = if (v is ClipPagerTitleView && v.text == title) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // A missing tab fails the test with the title in the message, instead of a null-pointer
        // error.
        tap(find(a.findViewById(R.id.magicIndicator)) ?: throw AssertionError("no tab $title"), "tab $title")
    }

    /**
     * The casts fail with ClassCastException if the pager's adapter or page is of another type.
     */
    private fun frag(pager: ViewPager, i: Int) = (pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(i) as ExamListFragment

    /** Zhang Xiaoming (1001, grade 3, classes 1, 2, 6): his account's second student is left out so the login needs no student choice. */
    private fun signInZhang(): String {
        store.list("students").removeIf { str(it, "stu_id") == "1002" }
        // Signs in with the seeded account and returns the student id as a string.
        return signIn("13800000001", "123456")
    }
}
