/*
 * Covers the student's class screens against the store: renewal sign-up and its bag, the mine
 * tab's course list, class details with their lessons, evaluations, live and playback entry, the
 * timetable calendar and class service. Most tests sign in through signInWithClasses(), edit store
 * rows such as open dates, playbacks or student numbers, then start a screen and poll until its
 * lists match. The calendar has no view per day, so markedDays() records what the month view draws
 * on a recording Canvas, and pick() sends a touch to a computed cell. Lessons are located through
 * the class detail's mLitDatasFive list, so tapLesson() taps by lesson id on the page shown.
 */
package com.braviro.BraviRoApp.myclass

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.product.ui.ClassService
import com.braviro.BraviRoApp.ui.activity.*
import com.braviro.BraviRoApp.ui.activity.evaluation.CurriculumEvaluationActivity
import com.braviro.BraviRoApp.ui.activity.evaluation.TeacherEvaluateActivity
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.stub.server.Store
import com.haibin.calendarview.CalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Renewal sign-up, my courses, class detail, timetable, live/playback, videos, evaluations, class service. */
class MyClassTest : AppTest() {

    /** Signs in as 张小明 (student 1001: classes 1 and 2 running, 6 finished), the only student of the account here (no picker). */
    private fun signInWithClasses(): String {
        // Student 1002 is moved to another account; the change is made to the shared store row and
        // holds for the rest of the test.
        store.find("students", "stu_id", "1002")!!["account_id"] = "9"
        return signIn("13800000001", "123456")
    }

    @Test
    fun renewalCardOpensSignUpWhoseBatchAddPutsTheChosenClassesInTheBag() {
        val stuId = signInWithClasses()
        store.find("classes", "class_id", "3")!!["class_confirm_num"] = "17" // 17 of 20: 热报
        val main = start(MainActivity::class.java)
        val rv = main.findViewById<RecyclerView>(R.id.rv_service)
        waitFor("the renewal card") { viewWithText(rv, "寒假续报") != null }
        // The card is tapped through its RecyclerView row, which is found from the card's text.
        tap(itemOf(viewWithText(rv, "寒假续报")!!), "the renewal card")
        val intent = nextStarted(ContinueClassSingUpActivity::class.java)
        // 51 is the renewal id the card passes; the bag-conditions screen below must get the same
        // id.
        assertEquals("51", intent.getStringExtra(ContinueClassSingUpActivity.WP_ID))

        val a = start(ContinueClassSingUpActivity::class.java, intent)
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the renewal classes") { texts(list).contains("三年级数学思维寒假班") }
        assertEquals("热报", itemOf(viewWithText(list, "三年级数学思维寒假班")!!).findViewById<TextView>(R.id.tv_course_status).text.toString())
        // Sign-up has not begun yet, so a countdown is shown, yet classes can still be checked and
        // added.
        waitFor("the countdown") { text(a, R.id.tvCountDown).startsWith("距离续报开始还剩") }
        tap(itemOf(viewWithText(list, "三年级数学思维寒假班")!!), R.id.cb_check)
        tap(a, R.id.tvAddShopBag)
        // The cart row must carry this student, class 3 and type 2.
        waitFor("the class in the bag") { store.list("cart").any { it["stuId"] == stuId && it["classId"] == "3" && it["type"] == "2" } }

        tap(a, R.id.tv_right)
        assertEquals("51", nextStarted(ConditionsOverleafActivity::class.java).getStringExtra(ConditionsOverleafActivity.WP_ID))
    }

    @Test
    fun myCoursesFromTheMineTabListOnlyTheClassesOfEachStatus() {
        var main = start(MainActivity::class.java)
        // While signed out, the course row asks for a login first.
        tap(main, R.id.ll_mine)
        tap(main, R.id.rl_course)
        nextStarted(LoginActivity::class.java)

        signInWithClasses()
        main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        tap(main, R.id.rl_course)
        val a = start(MyCourseActivity1::class.java, nextStarted(MyCourseActivity1::class.java))
        val pager = a.findViewById<ViewPager>(R.id.vpViewPager)
        waitFor("the status tabs") { pager.adapter?.count == 3 }
        // Tab pages are the pager adapter's fragments: index 0 running, 1 not yet open, 2
        // finished.
        fun tab(i: Int) = ((pager.adapter as FragmentPagerAdapter).getItem(i) as Fragment).view!!
        // Exactly two running classes are listed, and finished class 6 must not appear on this
        // tab.
        waitFor("the running classes") { tab(0).findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 }
        waitFor("the running classes shown") { texts(tab(0)).contains("三年级英语秋季B班") }
        assertTrue(texts(tab(0)).contains("三年级数学思维秋季A班"))
        assertFalse(texts(tab(0)).contains("春季A班"))
        waitFor("the finished classes") { texts(tab(2)).contains("三年级数学思维春季A班") }
        assertFalse(texts(tab(2)).contains("秋季"))
        waitFor("no class yet to open") { texts(tab(1)).contains("暂无课程") }

        // The row of class 1 must pass its id to the class detail.
        tap(itemOf(viewWithText(tab(0), "三年级数学思维秋季A班")!!), "the class row")
        assertEquals("1", nextStarted(ContinueCourseDetailsActivity::class.java).getStringExtra(ContinueCourseDetailsActivity.CLASS_ID))
    }

    @Test
    fun classDetailShowsTheLessonsAndItsTeacherOpensTheCommentsOnTheStudent() {
        signInWithClasses()
        val a = start(ContinueCourseDetailsActivity::class.java, detailIntent("1"))
        waitFor("the class") { text(a, R.id.tv_class_name) == "三年级数学思维秋季A班" }
        waitFor("the lessons") { texts(a.findViewById(R.id.recyclerVertical)).contains("第") }

        // Tapping the teacher's picture opens the teacher's comments for class 1.
        tap(a, R.id.ivHeadImage)
        val intent = nextStarted(TeacherEvaluateActivity::class.java)
        assertEquals("1", intent.getStringExtra(TeacherEvaluateActivity.CLASS_ID))
        val t = start(TeacherEvaluateActivity::class.java, intent)
        waitFor("the teacher's comments") { texts(t.findViewById(R.id.rvRecyclerView)).contains("课堂上思路活跃，计算还需更细心。") }
        assertEquals(2, t.findViewById<RecyclerView>(R.id.rvRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun timetableMarksTheLessonDaysAndAPickedDayListsItsLessons() {
        signInWithClasses()
        // KEY_DATE is the current time in milliseconds, so the calendar opens on the current
        // month.
        val a = start(ClassScheduleCardActivity::class.java, Intent().putExtra(ClassScheduleCardActivity.KEY_DATE, System.currentTimeMillis()))
        val cal = a.findViewById<CalendarView>(R.id.calendarView)
        val month = LocalDate.now().withDayOfMonth(1)
        val expected = sortedSetOf<Int>()
        // Expected days come from the store's lesson dates of classes 1 and 2, kept only when they
        // fall in the current month.
        for (id in listOf("1", "2")) Store.lessons(store.classView(store.find("classes", "class_id", id)))
                .filter { it.year == month.year && it.month == month.month }.forEach { expected.add(it.dayOfMonth) }
        // Marks are compared as a set of day numbers, so order and duplicates do not matter.
        waitFor("the marked days") { markedDays(cal) == expected }

        // a Sunday lesson of class 2 (no live room: its row opens the lesson's schedule)
        val day = month.plusDays((expected.first { month.plusDays(it - 1L).dayOfWeek.value == 7 } - 1).toLong())
        pick(cal, day)
        val rv = a.findViewById<RecyclerView>(R.id.rv_course)
        val name = "三年级英语秋季B班"
        waitFor("the day's lessons") { texts(rv).contains(name) }
        // The row position is taken from the view holding the class name, so the tap lands on that
        // class's row.
        tapRow(rv, rv.getChildAdapterPosition(itemOf(viewWithText(rv, name)!!)), R.id.ll_course)
        val intent = nextStarted(ClassScgeduleDetailsActivity::class.java)
        val d = start(ClassScgeduleDetailsActivity::class.java, intent)
        waitFor("the lesson's schedule") { text(d, R.id.tv_class_name) == name }
        // 12 lessons: 全部课程 opens the groups past the first five
        tap(d, R.id.tvAllCourse)
        val groups = d.findViewById<RecyclerView>(R.id.recyclerHorzontial)
        // 12 lessons in groups of five give the groups 1-5, 6-10 and 11-12.
        waitFor("the lesson groups") { texts(groups).lines().containsAll(listOf("1-5课", "6-10课", "11-12课")) }
    }

    @Test
    fun aLessonEntersItsLiveRoomOrPlaybackAndTheAppShowsTheSdkFailure() {
        signInWithClasses()
        // class 1 opened 20 days ago: lessons 1 and 2 have playbacks (two, one), lesson 3 is on air
        store.find("classes", "class_id", "1")!!["class_open_date"] = LocalDate.now().minusDays(20).toString()
        val a = start(ContinueCourseDetailsActivity::class.java, detailIntent("1"))
        val rv = a.findViewById<RecyclerView>(R.id.recyclerVertical)
        waitFor("the lessons") { rv.childCount >= 3 }
        // Tapping lesson 1-3 enters the live SDK, which records the room id and sign in static
        // fields; the app then shows the failure toast.
        tapLesson(a, "1-3", R.id.rlLable)
        assertEquals(20190001L, LiveSDKWithUI.lastRoomId)
        assertEquals("sign20190001", LiveSDKWithUI.lastSign)
        assertEquals("无法连接直播服务", toast())

        tapLesson(a, "1-2", R.id.rlLable)
        assertEquals("tk2a", PBRoomUI.lastToken)
        assertEquals("无法连接回放服务", toast())

        // Lesson 1-1 has two playbacks, so a list screen opens instead of a single playback.
        tapLesson(a, "1-1", R.id.rlLable)
        val l = start(LiveListActivity::class.java, nextStarted(LiveListActivity::class.java))
        assertTrue(texts(l.window.decorView).contains("第2节"))
    }

    @Test
    fun recordedVideosOfALessonAreListed() {
        signInWithClasses()
        val a = start(CourseDetailsVideoActivity::class.java, Intent().putExtra(CourseDetailsVideoActivity.APP_CURR_ID, "1-1"))
        val pager = a.findViewById<ViewPager>(R.id.vpViewPager)
        // Lesson 1-1's two recorded videos give two pager pages.
        waitFor("the videos") { pager.adapter?.count == 2 }
    }

    @Test
    fun anEvaluationOnceSavedShowsWhenOpenedAgain() {
        val stuId = signInWithClasses()
        val d = start(ContinueCourseDetailsActivity::class.java, detailIntent("1"))
        waitFor("the lessons") { d.findViewById<RecyclerView>(R.id.recyclerVertical).childCount >= 2 }
        tapLesson(d, "1-2", R.id.tv_evaluate)
        val intent = nextStarted(CurriculumEvaluationActivity::class.java)
        val a = start(CurriculumEvaluationActivity::class.java, intent)
        waitFor("the teacher") { text(a, R.id.tv_teacherName).isNotEmpty() }
        assertEquals("a lesson never evaluated has an empty comment box", "", text(a, R.id.etTeacherEvaluation))
        // Child 3 of the rating bar is the fourth star, which is saved as 4.0.
        tap(a.findViewById<ViewGroup>(R.id.rb_teacherRating).getChildAt(3), "the fourth star")
        waitFor("the star words") { text(a, R.id.tv_teacherStutas) == "满意" }
        for (id in intArrayOf(R.id.rb_schoolServer, R.id.rb_schoolEnvironment, R.id.rb_quality_of_teaching)) tap(a.findViewById<ViewGroup>(id).getChildAt(4), "the fifth star")
        val tags = a.findViewById<RecyclerView>(R.id.rv_evaluation)
        // Row 1 of the tag list is selected; the assertion below shows it is saved with a leading
        // comma.
        tapRow(tags, 1, R.id.tv_selected)
        a.findViewById<TextView>(R.id.etTeacherEvaluation).text = "讲解清楚"
        tap(a, R.id.btSubmit)
        // The saved row is matched by student and lesson before its stars and tags are checked.
        waitFor("the saved evaluation") { store.list("courseEvaluations").any { it["app_stu_id"] == stuId && it["app_curr_id"] == "1-2" } }
        val e = store.list("courseEvaluations").first { it["app_curr_id"] == "1-2" }
        assertEquals("4.0", e["app_teacher_stars"])
        assertEquals(",上课准时", e["app_teacher_evaluate"])

        // A copy of the first intent opens the form again, and the form must load the saved text.
        val again = start(CurriculumEvaluationActivity::class.java, Intent(intent))
        waitFor("the saved text") { text(again, R.id.etTeacherEvaluation) == "讲解清楚" }
    }

    @Test
    fun classServiceRowOfACourseDetailOpensTheClassServicePage() {
        // The navigator needs an activity to start from, so a bare Activity is used.
        SchemeNavigator.gotoCourseDetailActivity(start(Activity::class.java), "1")
        val detail = start(CourseDetailActivity::class.java, nextStarted(CourseDetailActivity::class.java))
        val rv = detail.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the detail") { rv.adapter!!.itemCount > 3 }
        @Suppress("UNCHECKED_CAST") val ad = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // For each row, its view type is turned into a fresh holder to find the row whose holder
        // is a ClassService; only the holder's type is checked.
        tapRow(rv, (0 until ad.itemCount).first { ad.createViewHolder(rv, ad.getItemViewType(it)) is ClassService })
        val a = start(ClassServiceActivity::class.java, nextStarted(ClassServiceActivity::class.java))
        assertEquals("课程服务", text(a, R.id.tv_title))
    }

    @Test
    fun renewalSignUpOpensOnceStartedSendsOnlyCheckedClassesAndItsBagNeedsALogin() {
        // PERIOD1STIME is when sign-up opens: "0" in the first call, and an hour ago, in the
        // format yyyy-MM-dd HH:mm:ss, for an open sign-up.
        fun signUp(from: String) = start(ContinueClassSingUpActivity::class.java, Intent().putExtra(ContinueClassSingUpActivity.WP_ID, "51")
                .putExtra(ContinueClassSingUpActivity.PERIOD1STIME, from).putExtra(ContinueClassSingUpActivity.TITLE_NAME, "寒假班续报通道"))
        // While signed out, the bag button asks for a login.
        tap(signUp("0"), R.id.rlLookShopBag)
        nextStarted(LoginActivity::class.java)

        signInWithClasses()
        val a = signUp(LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the renewal classes") { texts(list).contains("三年级数学思维寒假班") }
        waitFor("the open sign-up") { text(a, R.id.tvCountDown) == "已经开放报名，快去抢报吧" }
        // checked, then unchecked: nothing is sent
        repeat(2) {
            tap(itemOf(viewWithText(list, "三年级数学思维寒假班")!!), R.id.cb_check)
            waitFor("the redrawn list") { viewWithText(list, "三年级数学思维寒假班") != null }
        }
        tap(a, R.id.tvAddShopBag)
        waitFor("the refusal") { toast() == "请选择班级" }
        // With nothing checked, the add is refused and no cart row is written.
        assertTrue(store.list("cart").isEmpty())
        tap(a, R.id.rlLookShopBag)
        // Once signed in, the bag opens directly.
        nextStarted(ShoppingBagActivity::class.java)
    }

    @Test
    fun classDetailShowsItsProgressPagesTheLessonsAndGatesEvaluationAndVideoByLesson() {
        signInWithClasses()
        val cls = store.find("classes", "class_id", "1")!!
        // With opening 10 days ahead, the header shows substring(5) of the ISO date, so yyyy-MM-dd
        // gives MM-dd, followed by the opening suffix.
        cls["class_open_date"] = LocalDate.now().plusDays(10).toString()
        val notYet = start(ContinueCourseDetailsActivity::class.java, detailIntent("1"))
        waitFor("the class") { text(notYet, R.id.tv_class_name).isNotEmpty() }
        assertEquals(cls["class_open_date"].toString().substring(5) + "开课", text(notYet, R.id.tvHaveClass))

        cls["class_open_date"] = LocalDate.now().minusDays(20).toString()
        val a = start(ContinueCourseDetailsActivity::class.java, detailIntent("1"))
        val rv = a.findViewById<RecyclerView>(R.id.recyclerVertical)
        // Pages hold five lessons; the wait needs all five items and at least four laid-out rows.
        waitFor("the first page") { rv.adapter!!.itemCount == 5 && rv.childCount >= 4 }
        // The taught count comes from the store's class view, out of 15 lessons.
        assertEquals("已上${store.classView(cls)["class_past_num"]}/15课", text(a, R.id.tvHaveClass))
        // lesson 4 is to come, lesson 1 is evaluated, lesson 2 is not
        tapLesson(a, "1-4", R.id.tv_evaluate)
        // Lesson 4 has not happened, so both its evaluation and its video are refused with toasts.
        assertEquals("尚未开课哦~", toast())
        tapLesson(a, "1-4", R.id.tv_online_class)
        assertEquals("未到上课时间,还不能观看视频哦~", toast())
        // Lesson 1-1 is evaluated, so its video opens; lesson 1-2 asks for an evaluation first.
        tapLesson(a, "1-1", R.id.tv_online_class)
        assertEquals("1-1", nextStarted(CourseDetailsVideoActivity::class.java).getStringExtra(CourseDetailsVideoActivity.APP_CURR_ID))
        tapLesson(a, "1-2", R.id.tv_online_class)
        assertEquals("评价本次课程后才能观看视频哟~", dialogText())

        // 15 lessons: three pages; the second shows lessons 6-10
        tap(a, R.id.rlUpDown)
        val pages = a.findViewById<RecyclerView>(R.id.recyclerHorzontial)
        waitFor("the pages") { texts(pages).lines().containsAll(listOf("1-5课", "6-10课", "11-15课")) }
        tapRow(pages, 1, R.id.llItem)
        // Page 2 replaces the shown lessons with numbers 6 to 10, which is checked both in the
        // list data and on screen.
        waitFor("the second page") { a.mLitDatasFive.map { it.curr_no } == (6..10).map { "$it" } && texts(rv).contains("第6课") }
    }

    @Test
    fun timetableNeedsALoginShowsAnEmptyDayAndReloadsTheMarksOnAMonthSwitch() {
        val intent = Intent().putExtra(ClassScheduleCardActivity.KEY_DATE, System.currentTimeMillis())
        // A copy of the intent is used here, so the original can start the signed-in screen below.
        val out = start(ClassScheduleCardActivity::class.java, Intent(intent)).findViewById<RecyclerView>(R.id.rv_course)
        waitFor("the login prompt") { texts(out).contains("您还没有登录 请登录") }
        tap(viewWithText(out, "去登录")!!, "去登录")
        nextStarted(LoginActivity::class.java)

        signInWithClasses()
        val a = start(ClassScheduleCardActivity::class.java, intent)
        val cal = a.findViewById<CalendarView>(R.id.calendarView)
        val month = LocalDate.now().withDayOfMonth(1)
        waitFor("this month's marks") { markedDays(cal) == lessonDays(month) }
        waitFor("today's list") { a.findViewById<RecyclerView>(R.id.rv_course).adapter!!.itemCount > 0 }
        // The first day of the month with no lesson; this throws if every day has one.
        pick(cal, month.withDayOfMonth((1..month.lengthOfMonth()).first { it !in lessonDays(month) }))
        waitFor("the empty day") { texts(a.findViewById(R.id.rv_course)).contains("该日期无课程") }
        assertEquals(View.GONE, a.findViewById<View>(R.id.titleTextView).visibility)

        tap(a, R.id.iv_nextMonth)
        // Switching to the next month must load its marks, which are compared with the store's
        // lesson days for that month.
        waitFor("next month's marks") { markedDays(cal) == lessonDays(month.plusMonths(1)) }
    }

    @Test
    fun anIncompleteEvaluationIsRefusedAndASavedOneOpensTheLessonVideo() {
        val stuId = signInWithClasses()
        val d = start(ContinueCourseDetailsActivity::class.java, detailIntent("1"))
        waitFor("the lessons") { d.findViewById<RecyclerView>(R.id.recyclerVertical).childCount >= 2 }
        // Lesson 1-2 is not evaluated, so its video row shows a dialog whose right button opens
        // the evaluation.
        tapLesson(d, "1-2", R.id.tv_online_class)
        tap(dialogView(), R.id.tv_right)
        val a = start(CurriculumEvaluationActivity::class.java, nextStarted(CurriculumEvaluationActivity::class.java))
        waitFor("the teacher") { text(a, R.id.tv_teacherName).isNotEmpty() }
        // Each call toggles tag row 1: the first call selects it, the second clears it before the
        // "no tag" check, and the third selects it again.
        val tag = { tapRow(a.findViewById(R.id.rv_evaluation), 1, R.id.tv_selected) }
        fun refused(what: String) {
            // Resetting toasts makes each check read only the toast of its own submit.
            ShadowToast.reset()
            tap(a, R.id.btSubmit)
            assertEquals(what, "请完善课程评价~", toast())
        }
        for (id in intArrayOf(R.id.rb_schoolServer, R.id.rb_schoolEnvironment, R.id.rb_quality_of_teaching)) tap(a.findViewById<ViewGroup>(id).getChildAt(4), "the fifth star")
        tag()
        a.findViewById<TextView>(R.id.etTeacherEvaluation).text = "讲解清楚"
        // Three stars, a tag and text, but no teacher rating: the submit is refused.
        refused("no teacher stars")
        tap(a.findViewById<ViewGroup>(R.id.rb_teacherRating).getChildAt(3), "the fourth star")
        waitFor("the star words") { text(a, R.id.tv_teacherStutas) == "满意" }
        tag()
        refused("no tag")
        tag()
        // A blank text counts as missing.
        a.findViewById<TextView>(R.id.etTeacherEvaluation).text = " "
        refused("no text")
        // None of the refused submits may have saved a row.
        assertTrue(store.list("courseEvaluations").none { it["app_curr_id"] == "1-2" })

        a.findViewById<TextView>(R.id.etTeacherEvaluation).text = "讲解清楚"
        tap(a, R.id.btSubmit)
        waitFor("the saved evaluation") { store.list("courseEvaluations").any { it["app_stu_id"] == stuId && it["app_curr_id"] == "1-2" } }
        // The lesson's evaluate_is_valid must become "true" on the open detail screen, so its
        // video gate opens without reopening the screen.
        waitFor("the detail told") { d.mLitDatasFive.first { it.curr_id == "1-2" }.evaluate_is_valid == "true" }
        tapLesson(d, "1-2", R.id.tv_online_class)
        assertEquals("1-2", nextStarted(CourseDetailsVideoActivity::class.java).getStringExtra(CourseDetailsVideoActivity.APP_CURR_ID))
    }

    @Test
    fun aLessonToComeHasNoLiveLabelAPlaybackNotYetMadeSaysSoAndALiveRoomNeedsTheStudentCode() {
        signInWithClasses()
        store.find("classes", "class_id", "1")!!["class_open_date"] = LocalDate.now().minusDays(20).toString()
        // Removing lesson 1-2's playback rows makes its playback not yet made.
        store.list("playbacks").removeIf { it["curr_id"] == "1-2" }
        // An empty student number makes entering the live room fail.
        store.find("students", "stu_id", "1001")!!["stu_number"] = ""
        // Reset so the check at the end shows that no live room was entered.
        LiveSDKWithUI.lastRoomId = 0
        val a = start(ContinueCourseDetailsActivity::class.java, detailIntent("1"))
        waitFor("the lessons") { a.findViewById<RecyclerView>(R.id.recyclerVertical).childCount >= 4 }
        // Lesson 1-4 is still to come, so its live label is hidden.
        assertEquals(View.GONE, row(a.findViewById(R.id.recyclerVertical), lessonPos(a, "1-4"), R.id.rlLable).visibility)
        tapLesson(a, "1-2", R.id.rlLable)
        // With no playback row, the playback tap shows a dialog instead of opening a playback.
        assertEquals("课程回放暂未生成,请您稍后~", dialogText())
        tapLesson(a, "1-3", R.id.rlLable)
        assertEquals("生成直播数据失败", toast())
        assertEquals(0L, LiveSDKWithUI.lastRoomId)
    }

    /**
     * The message text of the latest dialog.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg).text.toString()

    /** The latest dialog's window, laid out. */
    private fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView.also { shadowOf(Looper.getMainLooper()).idle() }

    /** The list position of a class detail's lesson [currId] on the shown page. */
    private fun lessonPos(d: ContinueCourseDetailsActivity, currId: String) = d.mLitDatasFive.indexOfFirst { it.curr_id == currId }

    /** Taps the view [child] in the row of a class detail's lesson [currId]. */
    private fun tapLesson(d: ContinueCourseDetailsActivity, currId: String, child: Int) = tapRow(d.findViewById(R.id.recyclerVertical), lessonPos(d, currId), child)

    /** Days of [month] on which student 1001's classes (1 and 2) have a lesson. */
    private fun lessonDays(month: LocalDate) = listOf("1", "2").flatMap { Store.lessons(store.classView(store.find("classes", "class_id", it))) }
            .filter { it.year == month.year && it.month == month.month }.map { it.dayOfMonth }.toSortedSet()

    private fun detailIntent(id: String) = Intent().putExtra(ContinueCourseDetailsActivity.CLASS_ID, id)

    /** Day numbers of the shown month that the month view draws a scheme mark under. */
    private fun markedDays(cal: CalendarView): Set<Int> {
        // The calendar's first child is taken as its month view. If it has not been laid out yet,
        // it is given a width of 720 px so its cells get sizes.
        val mv = cal.getChildAt(0)
        if (mv.width == 0) mv.layout(0, 0, 720, mv.measuredHeight.coerceAtLeast(1))
        val texts = mutableListOf<Triple<String, Float, Float>>()
        val circles = mutableListOf<Pair<Float, Float>>()
        // A Canvas that records the text and circle centres passed to it instead of keeping any
        // drawing.
        mv.draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts.add(Triple(text, x, y)) }
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { circles.add(cx to cy) }
        })
        // A number counts as marked when a circle has the same x, is in the same row (y divided by
        // the row height) and sits in the lower 30% of that row. With a row height of 112, a
        // circle at y 100 lies in row 0 past 78.4, so it marks the row-0 number at that x.
        return texts.filter { t -> t.first.toIntOrNull() != null && circles.any { c -> c.first == t.second && (c.second / rowH(mv)).toInt() == (t.third / rowH(mv)).toInt() && c.second % rowH(mv) > 0.7f * rowH(mv) } }
                .map { it.first.toInt() }.toSortedSet()
    }

    /**
     * Row height is 56 dp converted to pixels and truncated, for example 112 at density 2.
     */
    private fun rowH(mv: View) = (56 * mv.resources.displayMetrics.density).toInt().toFloat()

    /** Taps a day of the current month on the month view. */
    private fun pick(cal: CalendarView, day: LocalDate) {
        val mv = cal.getChildAt(0)
        // Uses a Sunday-first grid: dayOfWeek runs 1 to 7 from Monday, so % 7 gives Sunday 0. In a
        // month starting on Wednesday, lead is 3 and day 10 is cell 12, which is column 5 of row
        // 1.
        val lead = day.withDayOfMonth(1).dayOfWeek.value % 7
        val i = lead + day.dayOfMonth - 1
        val w = mv.width / 7f
        val h = rowH(mv)
        // The touch is an up event at the centre of the cell, which the month view handles as
        // picking that day.
        mv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (i % 7) * w + w / 2, (i / 7) * h + h / 2, 0))
    }

    /**
     * Depth-first search for the first TextView whose text equals [s].
     */
    private fun viewWithText(v: View, s: String): View? =
        if (v is TextView && v.text.toString() == s) v else if (v is ViewGroup) (0 until v.childCount).asSequence().mapNotNull { viewWithText(v.getChildAt(it), s) }.firstOrNull() else null

    /** The RecyclerView row holding [v]. */
    private fun itemOf(v: View): View = if (v.parent is RecyclerView) v else itemOf(v.parent as View)
}
