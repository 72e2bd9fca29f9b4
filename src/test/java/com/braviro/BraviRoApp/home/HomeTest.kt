/*
 * Checks the home tab and the screens it leads to. The home fragment is read from the main
 * screen's pager, and its lists are checked after the backend data arrives. homePage() opens the
 * tab, waits for the seeded headline, then drains the started-activity queue, so that later
 * nextStarted calls see only what a tap launched. Taps on menu rows, banners and buttons are
 * checked by the class and extras of the next started activity, in the order the taps are made.
 */
package com.braviro.BraviRoApp.home

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.common.AppManager
import com.braviro.BraviRoApp.fragment.HomeFragment
import com.braviro.BraviRoApp.feture.talent.MultiTalentActivity
import com.braviro.BraviRoApp.ui.activity.*
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.widgets.banner.LoopLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The home page (page of ll_home), headlines and their details, the red-envelope page, the static news page. */
class HomeTest : AppTest() {

    /**
     * Waits on the headlines list because it loads from the server. The first lambda describes the
     * menu count, headline rows and visible texts for the wait's message.
     */
    private fun homePage(): HomeFragment {
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_home)
        val pager = main.findViewById<ViewPager>(R.id.vp_home)
        val home = (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem) as HomeFragment
        waitSee("the home data", { "menu=${home.view?.findViewById<RecyclerView>(R.id.rv_menu)?.adapter?.itemCount} headlines=${rowTexts(home.view!!.findViewById(R.id.rv_headlines))} empty=${texts(home.view)}" }) { rowTexts(home.view!!.findViewById(R.id.rv_headlines)).contains("寒假班报名开始啦") }
        drain()
        return home
    }

    /**
     * Pops started activities until the queue is empty, discarding the starts made while the
     * screen loaded.
     */
    private fun drain() { while (shadowOf(app).nextStartedActivity != null) { } }

    /** Swipes the banner to page [index] and taps it (the pager's smooth scroll runs on frames, which the host does not draw). */
    private fun tapBanner(loop: LoopLayout, index: Int) {
        val pager = loop.getChildAt(0) as ViewPager
        // Stopping the loop keeps auto-advance from moving the pager between the jump and the tap.
        loop.stopLoop()
        // Jumps to page [index] within the same loop round: with 2 banners and current item 7,
        // index 1 gives 7 - 7 % 2 + 1 = 7, and index 0 gives 6.
        pager.setCurrentItem(pager.currentItem - pager.currentItem % loop.loopData.size + index, false)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The tapped child is the one whose left edge equals the pager's scroll, that is, the page
        // in view.
        tap((0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }, "banner $index")
    }

    @Test
    fun homePageShowsTheStandInsBannersMenuAndHeadlinesAndItsTapsStartTheirScreens() {
        val home = homePage()
        val v = home.view!!
        val menu = v.findViewById<RecyclerView>(R.id.rv_menu)
        assertTrue(rowTexts(menu).contains("数学") && rowTexts(menu).contains("英语"))
        assertFalse(rowTexts(menu).contains("物理")) // switched off in the stand-in
        val banners = v.findViewById<LoopLayout>(R.id.loop_layout).loopData
        // Banner order matters, because the banners are tapped by position at the end of this
        // test.
        assertEquals(listOf("续报班课", "多元化特长班"), banners.map { it.app_banner_name })

        tapRow(menu, 3) // 秋季
        assertEquals("3", nextStarted(SearchResultActivity::class.java).getStringExtra("app_indx_cat_param"))
        tapRow(menu, 1) // 英语
        val result = nextStarted(SearchResultActivity::class.java)
        assertEquals(ConstantUtils.HOME_FRAGMENT_ITEMS, result.getStringExtra("from_where"))
        assertEquals("3", result.getStringExtra("CART_SUBJECT_ID"))
        // The result screen is built from the started intent, so its subject comes from the menu
        // tap above.
        val english = start(SearchResultActivity::class.java, result)
        waitFor("the subject picked") { text(english, R.id.tv_subject) == "英语" }
        val drawer = english.findViewById<android.support.v4.widget.DrawerLayout>(R.id.drawerLayout)
        tap(english, R.id.ll_filtrate) // full classes shown: the seed's English class is full
        // computeScroll steps the drawer's settle animation by hand on each poll, because no
        // frames are drawn.
        waitFor("the filter drawer") { drawer.computeScroll(); drawer.isDrawerOpen(android.view.Gravity.END) && untappable(english.findViewById(R.id.sw_class)) == null }
        tap(english, R.id.sw_class)
        tap(english, R.id.tv_complete)
        val list = english.findViewById<RecyclerView>(R.id.rv_course)
        waitFor("the English class") { rowTexts(list).contains("三年级英语秋季B班") }
        assertFalse(rowTexts(list).contains("数学"))
        tap(v, R.id.et_search)
        assertEquals("TYPE_SEARCH", nextStarted(SearchActivity::class.java).getStringExtra("respFilterType"))
        tap(v, R.id.mSchoolSearchView)
        nextStarted(CampusQueryActivity::class.java)
        tap(v, R.id.section_3)
        // The headlines section passes type 2, the category the headlines test below lists.
        assertEquals(2, nextStarted(HeadlinesActivity::class.java).getIntExtra("type", 0))
        tap(v, R.id.mAdmissionView) // not signed in
        nextStarted(LoginActivity::class.java)
        tapRow(v.findViewById(R.id.rv_course), 0, R.id.ll_course)
        assertEquals("1", nextStarted(CourseDetailActivity::class.java).getStringExtra("KEY_APP_CLASS_HOT_CLASS_ID"))
        tapBanner(v.findViewById(R.id.loop_layout), 0)
        nextStarted(ContinueClassEntranceFirstActivity::class.java)
        tapBanner(v.findViewById(R.id.loop_layout), 1) // 多元化特长班 asks for a login first
        nextStarted(LoginActivity::class.java)
    }

    @Test
    fun headlinesListTheNewsOfTheirCategoryAndOpeningOneCountsARead() {
        // Type 2 lists a single category; the assertion below checks that a title from another
        // category is absent.
        val list = start(HeadlinesActivity::class.java, android.content.Intent().putExtra("title", "巨人头条").putExtra("type", 2))
        val rv = list.findViewById<RecyclerView>(R.id.rv_headlines)
        waitSee("the headlines", { rowTexts(rv) }) { rowTexts(rv).contains("期中考试复习指南") }
        assertFalse(rowTexts(rv).contains("小学数学公开课")) // another category
        val first = texts(rows(rv)[0])
        // The store record is matched to the first row by title, so the counter compared is the
        // one for the tapped article.
        val news = store.list("news").first { first.contains(it["app_news_title"] as String) }
        val read = news["app_news_read"].toString().toInt()
        tapRow(rv, 0)
        // The counter is read back from the same record map and must grow once the row is tapped.
        waitSee("the read counter") { news["app_news_read"].toString().toInt() > read }
        assertTrue(shadowOf(app).nextStartedActivity != null) // its detail page
    }

    @Test
    fun signedInStudentOfARunningCampaignGetsTheRedEnvelopePage() {
        signIn()
        val main = start(MainActivity::class.java)
        // Starts made by the main screen on launch are dropped, so the next started activity is
        // the one the home tab leads to.
        drain()
        // The flag is set after the main screen starts and before the home tab is shown. The test
        // expects the flag to be cleared once the page is started.
        AppManager.isPopUpRedEnvelope = true
        tap(main, R.id.ll_home) // the home page is shown
        waitSee("the red envelope") { shadowOf(app).peekNextStartedActivity() != null }
        nextStarted(RedEnvelopeActivity::class.java)
        assertFalse(AppManager.isPopUpRedEnvelope)
        // Starting the page with no extras checks that it can be built on its own.
        start(RedEnvelopeActivity::class.java)
    }

    @Test
    fun theGuideButtonOpensTheStaticNewsPageOfTheGuide() {
        val v = homePage().view!!
        // The tap is repeated on each poll, because the button may start nothing until the home
        // data it needs has loaded.
        waitSee("the news page") { tap(v, R.id.ivBindView); shadowOf(app).peekNextStartedActivity() != null }
        val news = nextStarted(NewsDetailsActivity::class.java)
        assertEquals("报班指南", news.getStringExtra("title"))
        val page = start(NewsDetailsActivity::class.java, news)
        assertEquals("报班指南", text(page, R.id.tv_title))
    }

}
