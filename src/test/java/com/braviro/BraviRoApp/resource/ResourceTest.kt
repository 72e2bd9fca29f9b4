/*
 * Walks the learning-resource screens after signing in the account's first student. It covers the
 * resource list with its subject, type and season popups, an exercise's detail with its answer
 * rows, the answer screen's checks, publishing with text or three images, and the answer detail
 * with the teacher's evaluation. Expected counts and texts come from the shared store, and
 * publishing is checked through its "resourceAnswers" rows. Helpers below open exercise 701 from
 * the list and locate its answer layout.
 */
package com.braviro.BraviRoApp.resource

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ImageFloder
import com.braviro.BraviRoApp.ui.activity.SubmitAnswerActivity
import com.braviro.BraviRoApp.ui.activity.resource.AnswerDetailActivity
import com.braviro.BraviRoApp.ui.activity.resource.ExerciseDetailActivity
import com.braviro.BraviRoApp.ui.activity.resource.LearnResourceActivity
import com.braviro.stub.server.Store.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Learning resources with filters, an exercise with my answers and the teacher's comment, publishing an answer. */
class ResourceTest : AppTest() {

    @Test
    fun myResourcesAreListedAndSubjectTypeAndSeasonPicksNarrowThem() {
        signInZhang()
        val a = start(LearnResourceActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rl_recyclerView)
        // The student sees 4 resources before any filter is picked.
        waitFor("the resources") { rv.adapter?.itemCount == 4 }
        // Row 3 of the subject popup; the label then reads 英语, and two resources remain.
        pick(a, R.id.ll_subject, 3)
        assertEquals("英语", text(a, R.id.tv_subject))
        waitFor("the English ones") { rv.adapter?.itemCount == 2 && rowTexts(rv).contains("第三单元板书整理。") && rowTexts(rv).contains("朗读课文第三单元并录音提交。") }
        // Type row 1 (练习) leaves the single English exercise.
        pick(a, R.id.ll_type, 1)
        assertEquals("练习", text(a, R.id.tv_type))
        waitFor("the English exercise") { rv.adapter?.itemCount == 1 && rowTexts(rv).contains("朗读课文第三单元并录音提交。") }
        // Season row 1 leaves nothing: the status view shows the empty text, and the refresh
        // layout is hidden.
        pick(a, R.id.ll_season, 1)
        waitFor("the empty view") { texts(a.findViewById(R.id.statusView)).contains("您还没有学习资源哦~") }
        assertEquals(View.GONE, a.findViewById<View>(R.id.smartRefreshLayout).visibility)
    }

    @Test
    fun aPublishedTextAnswerShowsInTheExercisesAnswers() {
        val stuId = signInZhang()
        // Storage is mounted before the answer screen starts, or it would close at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val detail = openExercise()
        // The second answer row is tapped; "答案2" only labels a failed tap.
        tap(answers(detail).getChildAt(1), "答案2")
        val submit = start(SubmitAnswerActivity::class.java, nextStarted(SubmitAnswerActivity::class.java))
        assertEquals("答案2", text(submit, R.id.tv_title))
        // Text is set directly on the field, with no typing events.
        submit.findViewById<TextView>(R.id.editText).text = "36，凑整后相加"
        tap(submit, R.id.tv_right)
        waitFor("the publish") { submit.isFinishing }
        // The newest "resourceAnswers" row must hold this student, resource 701 and the typed
        // text.
        assertEquals(listOf(stuId, "701", "36，凑整后相加"), listOf("stu_id", "res_id", "res_opt_content").map { str(store.list("resourceAnswers").last(), it) })
        // texts() puts each row text on its own line; after publishing, 答案2 reads 已提交 instead of
        // 未提交.
        waitFor("the refreshed answers") { texts(answers(detail)) == "答案1\n已评价\n答案2\n已提交\n" }
        tap(answers(detail).getChildAt(1), "答案2")
        val a = start(AnswerDetailActivity::class.java, nextStarted(AnswerDetailActivity::class.java))
        waitFor("my answer") { text(a, R.id.tv_answer_content) == "36，凑整后相加" }
    }

    @Test
    fun anAnswerWithoutTextIsRefusedAndWithoutStorageTheScreenCloses() {
        signInZhang()
        val open = Intent().putExtra("resId", "701").putExtra("title", "答案2")
        // Without mounted storage the screen is already finishing when start returns, and it shows
        // the SD-card toast.
        assertTrue(start(SubmitAnswerActivity::class.java, open).isFinishing)
        assertEquals("SD卡不可用，请检查SD卡状态", toast())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val submit = start(SubmitAnswerActivity::class.java, open)
        tap(submit, R.id.tv_right)
        assertEquals("提交内容不能为空", toast())
        // The store still holds only its one existing answer, and the screen stays open for
        // another try.
        assertEquals(1, store.list("resourceAnswers").size)
        assertTrue(!submit.isFinishing)
    }

    @Test
    fun anAnswerWithThreeImagesUploadsEachUnderItsOwnKeyAndPublishesThemInOrder() {
        signInZhang()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val submit = start(SubmitAnswerActivity::class.java, Intent().putExtra("resId", "701").putExtra("title", "答案2"))
        // Byte i*n makes the three files differ, so upload order can be checked by content.
        val imgs = (1..3).map { n -> File.createTempFile("answer", ".jpg").apply { writeBytes(ByteArray(300) { (it * n).toByte() }) } }
        tap(submit, R.id.ll_photo)
        // Stands in for the picker's reply: a "dataList" of three checked "img" beans, in the
        // order of imgs.
        shadowOf(submit).receiveResult(shadowOf(submit).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("dataList", ArrayList(imgs.map { ImageFloder.SelectImgBean(true, it.path, 0, "img") })))
        // Each file must upload under image/studyResource/1001/, and the answer must list them in
        // this order.
        publishAnswer(submit, "见图", "image/studyResource/1001/", *imgs.map { it.readBytes() }.toTypedArray())
    }

    @Test
    fun anExerciseShowsMyAnswersAndAnEvaluatedOneShowsTheTeachersComment() {
        signInZhang()
        val detail = openExercise()
        val answers = answers(detail)
        // 答案1 is evaluated; 答案2 is not yet submitted.
        assertEquals("答案1\n已评价\n答案2\n未提交\n", texts(answers))
        tap(answers.getChildAt(0), "答案1")
        val open = nextStarted(AnswerDetailActivity::class.java)
        // Tapping 答案1 passes its answer id "1" to the detail screen.
        assertEquals("1", open.getStringExtra("RES_OPT_ID"))
        val a = start(AnswerDetailActivity::class.java, open)
        waitFor("the answer") { text(a, R.id.tv_evaluation_content) == "思路清晰，继续保持！" }
        assertEquals("第一题答案是36，先算凑整再相加。", text(a, R.id.tv_answer_content))
        assertEquals("答案1", text(a, R.id.tv_title))
    }

    /** Opens the filter tab and picks the popup's row at [row] (0 is 全部); the popup's rows are the filter popups' own layouts. */
    private fun pick(a: Activity, tab: Int, row: Int) {
        tap(a, tab)
        // The subject, type and season popups all use the rv_subject list id.
        tapRow(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.rv_subject), row)
    }

    /**
     * Finds the exercise row by its title, taps its details button, checks that it opens RES_ID
     * 701, and waits until the answer rows exist.
     */
    private fun openExercise(): ExerciseDetailActivity {
        val list = start(LearnResourceActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rl_recyclerView)
        waitFor("the resources") { rowTexts(rv).contains("第五讲课后练习") }
        tapRow(rv, rows(rv).indexOfFirst { texts(it).contains("第五讲课后练习") }, R.id.tv_exercise_details)
        val open = nextStarted(ExerciseDetailActivity::class.java)
        assertEquals("701", open.getStringExtra("RES_ID"))
        val detail = start(ExerciseDetailActivity::class.java, open)
        waitFor("the exercise") { answers(detail).childCount > 0 }
        assertTrue(texts(detail.findViewById(R.id.recyclerView)).contains("第五讲课后练习"))
        return detail
    }

    private fun answers(detail: Activity): ViewGroup {
        val rv = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // When the recycler has no first child, or that child has no answer layout, the recycler
        // itself is returned, so a childCount check can poll before loading ends.
        return rv.getChildAt(0)?.findViewById(R.id.ll_answer_layout) ?: rv
    }

    /** Zhang Xiaoming (1001, grade 3, classes 1, 2, 6): his account's second student is left out so the login needs no student choice. */
    private fun signInZhang(): String {
        store.list("students").removeIf { str(it, "stu_id") == "1002" }
        // Returns the signed-in student id, later matched against stored answers.
        return signIn("13800000001", "123456")
    }
}
