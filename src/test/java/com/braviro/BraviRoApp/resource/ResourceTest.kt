package com.braviro.BraviRoApp.resource

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A13: learning resources with filters, an exercise with my answers and the teacher's comment, publishing an answer. */
class ResourceTest : AppTest() {

    @Test
    fun anExerciseShowsMyAnswersAndAnEvaluatedOneShowsTheTeachersComment() {
        signInZhang()
        val detail = openExercise()
        val answers = answers(detail)
        assertEquals("答案1\n已评价\n答案2\n未提交\n", texts(answers))
        answers.getChildAt(0).performClick()
        val open = nextStarted(AnswerDetailActivity::class.java)
        assertEquals("1", open.getStringExtra("RES_OPT_ID"))
        val a = start(AnswerDetailActivity::class.java, open)
        waitFor("the answer") { text(a, R.id.tv_evaluation_content) == "思路清晰，继续保持！" }
        assertEquals("第一题答案是36，先算凑整再相加。", text(a, R.id.tv_answer_content))
        assertEquals("答案1", text(a, R.id.tv_title))
    }

    private fun openExercise(): ExerciseDetailActivity {
        val list = start(LearnResourceActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rl_recyclerView)
        waitFor("the resources") { texts(rv).contains("第五讲课后练习") }
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains("第五讲课后练习") }
        row.findViewById<View>(R.id.tv_exercise_details).performClick()
        val open = nextStarted(ExerciseDetailActivity::class.java)
        assertEquals("701", open.getStringExtra("RES_ID"))
        val detail = start(ExerciseDetailActivity::class.java, open)
        waitFor("the exercise") { answers(detail).childCount > 0 }
        assertTrue(texts(detail.findViewById(R.id.recyclerView)).contains("第五讲课后练习"))
        return detail
    }

    private fun answers(detail: Activity): ViewGroup {
        val rv = detail.findViewById<RecyclerView>(R.id.recyclerView)
        return rv.getChildAt(0)?.findViewById(R.id.ll_answer_layout) ?: rv
    }

    /** Zhang Xiaoming (1001, grade 3, classes 1, 2, 6): his account's second student is left out so the login needs no student choice. */
    private fun signInZhang(): String {
        store.list("students").removeIf { str(it, "stu_id") == "1002" }
        return signIn("13800000001", "123456")
    }

    private fun texts(v: View): String =
        if (v is TextView) v.text.toString() + "\n" else if (v is ViewGroup) (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) } else ""
}
