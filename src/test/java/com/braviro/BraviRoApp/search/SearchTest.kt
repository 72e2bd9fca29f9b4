package com.braviro.BraviRoApp.search

import android.content.Intent
import android.net.Uri
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.*
import com.braviro.BraviRoApp.ui.activity.temp.TempCampusQueryActivity
import com.braviro.BraviRoApp.ui.activity.temp.TempSearchResultActivity
import com.braviro.BraviRoApp.utils.ConstantUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Keyword search with history and suggestions, filtered results, sharing, class number, quick renewal. */
class SearchTest : AppTest() {

    /** The results screen as a home page entry opens it (primary school, any season, full classes hidden). */
    private fun results(intent: Intent = Intent().putExtra("from_where", ConstantUtils.HOME_FRAGMENT_ITEMS)
            .putExtra("respFilterType", "10001")) =
            Robolectric.buildActivity(SearchResultActivity::class.java, intent.setClass(app, SearchResultActivity::class.java)).setup()

    /**
     * The course names of the results list, as read by rowTexts; waitSee shows them when a wait
     * fails.
     */
    private fun list(a: SearchResultActivity) = rowTexts(a.findViewById(R.id.rv_course))

    /** The list of the filter popup shown last. */
    private fun popList(id: Int) = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(id)

    @Test
    fun keywordSearchListsOnlyMatchingCoursesAndIsKeptInHistory() {
        val ctrl = results()
        waitSee("the results", { list(ctrl.get()) }) { list(ctrl.get()).contains("五年级数学春季班") }
        tap(ctrl.get(), R.id.etTopSearch)
        val search = start(SearchActivity::class.java, nextStarted(SearchActivity::class.java))
        val et = search.findViewById<EditText>(R.id.et_search)
        // Searching with an empty field is refused with a toast, and nothing is saved.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("搜索内容为空", toast())
        et.setText("思维")
        waitSee("the suggestions") { rowTexts(search.findViewById(R.id.rv_search)).contains("三年级数学思维寒假班") }
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The keyword is saved in the "JuRenApp" preferences under "SearchHistory"; after one
        // search the value is that word alone.
        assertEquals("思维", SPUtils.getStringPreference(app, "JuRenApp", "SearchHistory", ""))
        ctrl.newIntent(nextStarted(SearchResultActivity::class.java)) // back on the results screen
        waitSee("the keyword results", { list(ctrl.get()) }) { !list(ctrl.get()).contains("五年级") && list(ctrl.get()).contains("三年级数学思维寒假班") }
        // A new search screen reads the saved history back into its history layout.
        val again = start(SearchActivity::class.java)
        assertTrue(texts(again.findViewById(R.id.ftl_history)).contains("思维"))
        tap(again, R.id.ll_clear)
        shadowOf(android.os.Looper.getMainLooper()).idle() // the dialog is laid out
        tap(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_right) // 确定
        // After 确定 the saved history is the empty string, and the word leaves the layout.
        assertEquals("", SPUtils.getStringPreference(app, "JuRenApp", "SearchHistory", ""))
        assertFalse(texts(again.findViewById(R.id.ftl_history)).contains("思维"))
    }

    @Test
    fun aSearchFromTheHomeSearchBoxOpensTheKeywordResults() {
        // With "TYPE_SEARCH" the search starts a new results screen rather than returning to one.
        val search = start(SearchActivity::class.java, Intent().putExtra("respFilterType", "TYPE_SEARCH"))
        val et = search.findViewById<EditText>(R.id.et_search)
        et.setText("思维")
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val a = start(SearchResultActivity::class.java, nextStarted(SearchResultActivity::class.java))
        waitSee("the keyword results", { list(a) }) { !list(a).contains("五年级") && list(a).contains("三年级数学思维寒假班") }
    }

    @Test
    fun hidingFullClassesAndASubjectFilterNarrowTheResults() {
        val a = results().get()
        waitSee("the results", { list(a) }) { list(a).contains("三年级数学思维秋季A班") }
        // 三年级英语秋季B班 is full, so it stays out of the list until the switch is turned off.
        assertFalse(list(a).contains("三年级英语秋季B班")) // full, hidden by default
        tap(a, R.id.ll_filtrate)
        // computeScroll steps the drawer's slide on each poll until it is open at the end edge and
        // the switch can be pressed.
        waitFor("the filter drawer") { a.findViewById<DrawerLayout>(R.id.drawerLayout).run { computeScroll(); isDrawerOpen(Gravity.END) && untappable(a.findViewById(R.id.sw_class)) == null } }
        tap(a, R.id.sw_class) // 隐藏已满班 off
        tap(a, R.id.tv_complete)
        // tv_complete applies the drawer's settings, and the full class then appears.
        waitSee("the full class", { list(a) }) { list(a).contains("三年级英语秋季B班") }
        tap(a, R.id.ll_subject)
        tapRow(popList(R.id.rv_subject), 3) // 全部, 数学, 语文, 英语
        waitSee("the English results", { list(a) }) { !list(a).contains("数学") && list(a).contains("三年级英语秋季B班") }
        assertEquals("英语", text(a, R.id.tv_subject))
    }

    @Test
    fun aSharedResultKeepsItsTermAndOpensAgainFromTheLink() {
        val a = results().get()
        waitSee("the results", { list(a) }) { list(a).contains("五年级数学春季班") }
        tap(a, R.id.ll_subject)
        tapRow(popList(R.id.rv_subject), 1) // 数学
        waitSee("the 数学 results", { list(a) }) { !list(a).contains("英语") && list(a).contains("五年级数学春季班") }
        tap(a, R.id.ivShare)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, R.id.ll_QQFriend)
        // Sharing to a QQ friend stores the current filters as a row in "searchTerms"; its
        // class_is_full must read "1".
        waitSee("the stored term") { store.list("searchTerms").isNotEmpty() }
        val term = store.list("searchTerms").last()
        assertEquals("1", term["class_is_full"])

        // The link carries the stored term's id, so the app can rebuild its filters.
        val link = Uri.parse("juren://open?form=20000&type=10001&id=${term["term_id"]}")
        start(NewSchemeFilterActivity::class.java, Intent(Intent.ACTION_VIEW, link))
        nextStarted(SplashActivity::class.java) // the app is not running: it boots first, the shared screen waits as a task
        // The last intent in the navigator's task is the one the shared screen will open with.
        val shared = com.braviro.BraviRoApp.core.route.SchemeNavigator.getTask().last()
        assertEquals(ConstantUtils.NEW_SCHEME_FILTER_ACTIVITY, shared.getStringExtra("from_where"))
        val b = results(shared).get()
        waitSee("the shared results") { list(b).contains("五年级数学春季班") }
        // The rebuilt screen keeps the subject and still hides the full class.
        assertFalse(list(b).contains("三年级英语秋季B班"))
        assertEquals("数学", text(b, R.id.tv_subject))
    }

    @Test
    fun aPickedGradeReloadsTheResultsOfThatGrade() {
        val a = results().get()
        waitSee("the results", { list(a) }) { list(a).contains("三年级数学思维秋季A班") }
        tap(a, R.id.ll_grade)
        tapRow(popList(R.id.rv_grade2), 4) // 一年级 … 六年级 of 小学
        waitSee("the 五年级 results", { list(a) }) { list(a).contains("五年级数学春季班") && !list(a).contains("三年级") }
        // The grade label follows the picked row, and only 五年级 courses remain.
        assertEquals("五年级", text(a, R.id.tv_grade))
    }

    @Test
    fun aClassNumberFindsItsClass() {
        val a = start(ClassNumberSearchActivity::class.java, Intent().putExtra(ClassNumberSearchActivity.CITY_ID, "120100"))
        // Drains every started activity, so later checks see only what the search starts.
        while (shadowOf(app).nextStartedActivity != null) { } // the location permission request
        a.findViewById<EditText>(R.id.editText).setText("NOPE01")
        tap(a, R.id.tvGoSearch)
        // An unknown number only shows a toast and starts nothing.
        waitSee("the not-found message") { toast() == "没有找到该班号的班级" }
        // The lower-case number still finds its class, which opens with class id "2".
        a.findViewById<EditText>(R.id.editText).setText("yy3b02")
        tap(a, R.id.tvGoSearch)
        waitSee("the course detail") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("2", nextStarted(CourseDetailActivity::class.java).getStringExtra("KEY_APP_CLASS_HOT_CLASS_ID"))
    }

    @Test
    fun quickRenewalGoesFromSeasonAndGradeToTheSubjects() {
        val first = start(ContinueClassEntranceFirstActivity::class.java)
        waitSee("the seasons") { texts(first.window.decorView).contains("秋季") }
        tapRow(first.findViewById(R.id.rvSeasionView), 1, R.id.tvItem) // 春季, 秋季, 寒假
        tapRow(first.findViewById(R.id.rvGradeView), 2, R.id.tvItem) // 小学: 三年级
        tap(first, R.id.btNestStep)
        val next = nextStarted(ContinueClassEntranceSecondActivity::class.java)
        // The picks arrive as grade "3", gt "1" and season "3".
        assertEquals("3", next.getStringExtra(ContinueClassEntranceSecondActivity.GRADE_ID))
        assertEquals("1", next.getStringExtra(ContinueClassEntranceSecondActivity.GT_ID))
        assertEquals("3", next.getStringExtra(ContinueClassEntranceSecondActivity.SEASION_ID))
        val second = start(ContinueClassEntranceSecondActivity::class.java, next)
        waitSee("the subjects") { texts(second.window.decorView).contains("英语") }
        // Only subjects of the picked grade are shown, so 物理 is absent.
        assertFalse(texts(second.window.decorView).contains("物理"))
        tapRow(second.findViewById(R.id.rvSubject), 0, R.id.tvItem) // 数学
        tap(second, R.id.btNestStep)
        val campus = start(TempCampusQueryActivity::class.java, nextStarted(TempCampusQueryActivity::class.java))
        waitSee("the campuses") { rowTexts(campus.findViewById(R.id.rv_schoolName)).contains("和平南京路") }
        tapRow(campus.findViewById(R.id.rv_area), 0, R.id.tv_schoolArea) // the area tapped checks its first campus
        tap(campus, R.id.tv_right) // 确定: the first campus of the first area
        val classes = start(TempSearchResultActivity::class.java, nextStarted(TempSearchResultActivity::class.java))
        val rv = classes.findViewById<RecyclerView>(R.id.rv_course)
        waitSee("the classes", { rowTexts(rv) }) { rowTexts(rv).contains("三年级数学思维秋季A班") }
        tapRow(rv, 0)
        // The first class row opens the course detail with class id "1".
        assertEquals("1", nextStarted(CourseDetailActivity::class.java).getStringExtra("KEY_APP_CLASS_HOT_CLASS_ID"))
    }

}
