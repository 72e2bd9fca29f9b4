/*
 * Shows a paged course search list narrowed by four dropdown filters (grade, subject, season,
 * campus) and by a right drawer of class-type tags, class-time tags and two switches. Every choice
 * is written into the one ReqSearch held in reqSearch, which getRefreshDatas turns into form
 * fields for each page, with pageCount tracking the page. On opening or reuse, intent extras
 * choose one of two paths: fetch filter data through getAllFilterData into success(), or load a
 * saved request by term id through getSerachTerm, getScreeningConditionList and initializeState,
 * which restore the filter views. Both paths end in a page-1 search. Sharing uploads the current
 * conditions to get a term id, and goShare builds that id into the link.
 */
package com.braviro.BraviRoApp.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.animation.TranslateAnimation
import android.widget.AdapterView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespArea
import com.braviro.BraviRoApp.bean.RespClassTime
import com.braviro.BraviRoApp.bean.RespClassType
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespGtname
import com.braviro.BraviRoApp.bean.RespSeason
import com.braviro.BraviRoApp.bean.RespSubject
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.share.ShareFactory
import com.braviro.BraviRoApp.core.share.SharePLatform
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SearchResultTagAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.StatusBarUtil
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.widgets.dialog.ChooseShareDialog
import com.braviro.BraviRoApp.widgets.dialog.PopCampusDialog
import com.braviro.BraviRoApp.widgets.dialog.PopGradeDialog
import com.braviro.BraviRoApp.widgets.dialog.PopSeasonDialog
import com.braviro.BraviRoApp.widgets.dialog.PopSubjectDialog
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_search_result.*
import android.content.Intent
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.braviro.BraviRoApp.interfaces.OnItemChildClickListener
import android.util.Log
import android.widget.ScrollView
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.interfaces.OnFilterDataInterfaces
import com.braviro.BraviRoApp.utils.DataInterfaceCallbackUtils
import retrofit2.Call
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import retrofit2.Callback
import retrofit2.Response
import com.braviro.BraviRoApp.bean.SearchResultShareBean
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.SmartRefreshLayout
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import com.braviro.BraviRoApp.core.net.HostAndPortConfig
import com.braviro.BraviRoApp.core.net.HostType
import com.braviro.BraviRoApp.core.share.ShareInter
import com.braviro.BraviRoApp.utils.DirectoryUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

import java.util.Timer

/**
 * Implements OnItemClickListener so course rows report taps straight to onItemClick; view clicks
 * go to onClick, which the base class declares.
 */
class SearchResultActivity : BaseActivity(), AdapterView.OnItemClickListener {

    companion object {
        const val APP_INDEX_CAT_PARAM = "app_indx_cat_param"
        const val CART_SUBJECT_ID = "CART_SUBJECT_ID"
        const val CITY = "city"
        const val FROM_WHERE = "from_where"
        const val ID = "id"
        const val RESP_FILTER_TYPE = "respFilterType"
        const val SCHEME_FROM_OPEN_SEARCH = "scheme_from_open_search"
        const val SEARCH_WORD = "searchWord"
    }

    /**
     * Option lists shown by the grade, subject, season and campus popups. success and
     * initializeState1 assign them by casting the lists inside respFilterBean, so checked flags
     * set through either reference are seen by both.
     */
    private var subjectList: MutableList<RespSubject>? = null
    private var areaList: MutableList<RespArea>? = null
    private var seasonList: MutableList<RespSeason>? = null
    private var gtnameList:MutableList<RespGtname>?=null
    /**
     * Group and grade taken in success from entries whose status is "1". gt_id is also copied into
     * reqSearch in initView and onNewIntent, before success has run for a new screen.
     */
    private var grade_id: String? = null
    private var gt_id: String? = null
    private var gt_name: String? = null
    private var grade_name: String? = null
    /**
     * Filled from intent extras. The area and campus ids preselect a campus, term_id names a saved
     * request for getSerachTerm, app_indx_cat_param preselects a season by st_id, and
     * cart_subject_id preselects a subject by subject_id.
     */
    private var app_area_id = ""
    private var term_id = ""
    private var app_campus_id = ""
    private var app_indx_cat_param = ""
    private var cart_subject_id = ""
    /**
     * Set in success once a season ends up selected; while it is still false after the season
     * loop, the first season is chosen by default.
     */
    private var seasionBoolean = false
    /**
     * Passed to the filter-data fetch and into the share link. The value "10003" hides the grade
     * row and makes getRefreshDatas send a fixed gt_id without grade_id.
     */
    private var respFilterType = "10001"
    /**
     * The single request object that every filter writes into and that getRefreshDatas and
     * getSearchTerm read. getSerachTerm replaces it whole with the saved request from the server.
     */
    private var reqSearch: ReqSearch? = null
    private var adapter: BaseRecyclerAdapter<RespCourse.RespCourseChild2>? = null
    /**
     * Backing list handed to CourseAdapter in initView; success clears or extends this same list
     * and then notifies the adapter.
     */
    private var dataList: MutableList<RespCourse.RespCourseChild2> = mutableListOf()
    /**
     * One-based page sent as curPage. Load-more raises it before the request, and the failure
     * paths lower it again; onFailure never lets it go below 1.
     */
    private var pageCount = 1
    private var fromWhere: String = ""
    private var historyTagAdapter: SearchResultTagAdapter<RespClassType>? = null
    private var historyList: MutableList<RespClassType> = mutableListOf()
    private var historyTimeList: MutableList<RespClassTime> = mutableListOf()
    private var historyTagTimeAdapter: SearchResultTagAdapter<RespClassTime>? = null
    /**
     * Latest filter data, set by both filter fetches. campusStatus, seasonStatus, setGradeStatus
     * and initializeStatus do nothing while it is null.
     */
    private var respFilterBean: RespFilter? = null
    private var searchWords: String? = null
    var startY: Float = 0.toFloat()
     var isShowFloatImage=true //  是否显示浮动按钮
    var upTime: Long = 0
    var timer: Timer? = null
    /**
     * Holds the slide animation started by hideFloatImage.
     */
    private var ta: TranslateAnimation? = null
    private var subjectName: String? = null
    private var city_id = ""
    private var canSetSubjectID = true
    /**
     * Recreated by share2QQ and share2QZONE on every share.
     */
    private var mTencent: Tencent? = null
    /**
     * Built on first use, so the share platform is set up only when a share actually runs.
     */
    private val shareInter by lazy { ShareFactory.getPlatForm(this, SharePLatform.TYPE_WECHAT) }
    /**
     * Kept in fields so closeAllPop and the share callbacks can dismiss them later.
     */
    private var dialog: ChooseShareDialog? = null
    private var popCampusDialog: PopCampusDialog? = null
    private var popGradeDialog: PopGradeDialog? = null
    private var popSeasonDialog: PopSeasonDialog? = null
    private var popSubjectDialog: PopSubjectDialog? = null

    // Supplies the layout resource used for this screen
    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_search_result

    /**
     * Wires the adapters, reads intent extras into fields and reqSearch, applies the stored grade
     * and the switch defaults, then starts the first load chosen by fromWhere.
     */
    override fun initView() {
        StatusBarUtil.setColorForDrawerLayout(this, drawerLayout, -1, 0)
        historyTagAdapter = SearchResultTagAdapter(this)
        flowLayout.adapter = historyTagAdapter
        // Tag taps in the drawer only report an analytics event here; the chosen tags are read
        // from the adapters when tv_complete is tapped.
        historyTagAdapter?.setOnClickItemTagClick(object : SearchResultTagAdapter.OnTagClickListener {
            override fun onItemClick(position: Int, text: String?) {
                MobclickAgent.onEvent(this@SearchResultActivity, "43")
            }

        })
        historyTagTimeAdapter = SearchResultTagAdapter(this)
        flowLayoutTime.adapter = historyTagTimeAdapter
        historyTagTimeAdapter?.setOnClickItemTagClick(object : SearchResultTagAdapter.OnTagClickListener {
            override fun onItemClick(position: Int, text: String?) {
                MobclickAgent.onEvent(this@SearchResultActivity, "44")
            }

        })
        rv_course.layoutManager = LinearLayoutManager(this)
        // The activity itself is passed as the item click listener, so row taps reach onItemClick;
        // dataList is the shared list that success fills.
        adapter = CourseAdapter(this, dataList, R.layout.item_course3, this)
        rv_course.adapter = adapter
        smartRefreshLayout.setEnableRefresh(true)//启用刷新
        smartRefreshLayout.setEnableLoadMore(true)//启用加载更多
        fromWhere = intent?.getStringExtra(FROM_WHERE).orEmpty()
        if (fromWhere != "SearchActivity" || reqSearch == null) {
            // A new screen has no earlier request to keep, whichever page opened it.
            reqSearch = ReqSearch()
        }
        // A missing extra falls back to a default: "10001" for the filter type and empty strings
        // for the ids and the keyword.
        respFilterType = intent.getStringExtra(RESP_FILTER_TYPE) ?: "10001"
        app_campus_id = intent.getStringExtra("app_campus_id") ?: ""
        app_area_id = intent.getStringExtra("app_area_id") ?: ""
        term_id = intent.getStringExtra(ID) ?: ""
        searchWords = intent?.getStringExtra(SEARCH_WORD) ?: ""
        app_indx_cat_param = intent?.getStringExtra(APP_INDEX_CAT_PARAM) ?: ""
        cart_subject_id = intent?.getStringExtra(CART_SUBJECT_ID) ?: ""
        // The city comes from the extra, else from the user's stored city, else it is empty.
        city_id = intent.getStringExtra(CITY) ?: UserUtils.getCityId(this) ?: ""
        // The stored user bean, when it parses, seeds the grade label and reqSearch.grade_id, so
        // the first search already uses the student's grade.
        val str = SPUtils.getStringPreference(this, "JuRenApp", "UserMessageBean", "") //转bean
        val userMessageBean = Gson().fromJson<UserMessageBean>(str, UserMessageBean::class.java)
        if (userMessageBean != null) {
            if (userMessageBean.stu_grade_name != null) {
                tv_grade.text = userMessageBean.stu_grade_name
            }
            reqSearch?.grade_id = userMessageBean?.stu_grade_id
            // On a new screen, gt_id has not been set by success yet; success fills
            // reqSearch.gt_id from the filter data later.
            this.reqSearch?.gt_id = this.gt_id
        }

        // Filter type "10003" has no grade filter, so its row is hidden.
        if (respFilterType == "10003") {
            ll_grade.beGone()
        }
        if (respFilterType.isEmpty()) {
            respFilterType = "10001"
        }

        //搜索词搜索
        if (!searchWords.isNullOrEmpty()) {
            reqSearch?.keyword = searchWords
            etTopSearch.text = searchWords
            iv_clear.beVisible()
        } else {
            reqSearch?.keyword = ""
            etTopSearch.text = "搜索课程"
            iv_clear.beGone()
        }

        // Arriving from anywhere but the search page turns both switches on; a return from the
        // search page keeps their state. The next two statements copy whichever state applies into
        // reqSearch as "1" or "0".
        if (fromWhere != "SearchActivity") {
            sw_class.isChecked = true
            sw_hideSchool.isChecked = true
        }
        //全部班级
        this.reqSearch?.class_is_full = (if (sw_class.isChecked) "1" else "0")
        //隐藏自营
        this.reqSearch?.class_is_integral = (if (sw_hideSchool.isChecked) "1" else "0")

        // Most sources fetch filter data and let success run the first search, while the
        // saved-filter source loads the stored request by term_id. A fromWhere that matches no
        // branch starts no request, so only the loading view shows.
        when (fromWhere) {
            ConstantUtils.PENDING_PAY_MENT_ACTIVITY -> {
                getAllFilterData()
            }
            ConstantUtils.REFUND_ACTIVITY -> {
                getAllFilterData()
            }
            ConstantUtils.SHOP_BAG_ACTIVITY -> {
                getAllFilterData()
            }
            ConstantUtils.HOME_FRAGMENT_ITEMS, "SearchActivity" -> {
                getAllFilterData()
            }
            ConstantUtils.COUPON_FRAGMENT -> {
                getAllFilterData()
            }
            ConstantUtils.MY_COURSE_ACTIVITY -> {
                getAllFilterData()
            }
            ConstantUtils.SERVICE_FRAGMENT_ITEMS -> {
                getAllFilterData()
            }
            ConstantUtils.NEW_SCHEME_FILTER_ACTIVITY -> {
                if (term_id.isNotEmpty()) {
                    getSerachTerm()
                } else {
                    ToastUtils.toastShowShort(this, "term_id为空")
                }

            }
            ConstantUtils.RED_ENVELOPE_ACTIVITY -> {
                getAllFilterData()
            }
            // Campus ids from the extras go straight into the request; success also uses them to
            // mark the matching area and campus as checked.
            ConstantUtils.CAMPUS_DESTIAL_ACTIVITY -> {
                if (app_campus_id.isNotEmpty()) {
                    reqSearch?.dept_id = app_campus_id
                }
                if (app_area_id.isNotEmpty()) {
                    reqSearch?.area_id = app_area_id
                }
                getAllFilterData()
            }

        }
        // Runs after the requests are queued. Their Retrofit callbacks arrive later on the main
        // thread, so they can replace this loading view.
        statusView.showLoading()

    }

    /**
     * Clicks from the filter bar, the drawer buttons and the top bar all go to onClick.
     */
    override fun initListener() {
        ll_grade.setOnClickListener(this)
        ll_filtrate.setOnClickListener(this)
        ll_subject.setOnClickListener(this)
        ll_season.setOnClickListener(this)
        ll_campus.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_reset.setOnClickListener(this)
        tv_complete.setOnClickListener(this)
        etTopSearch.setOnClickListener(this)
        ivShare.setOnClickListener(this)
        iv_clear.setOnClickListener(this)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request. getRefreshDatas lowers it again if the
                // load fails, so the same page is asked for next time.
                pageCount++
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.LOADMORE)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts paging at page 1 and shows the loading view until the
                // reply arrives.
                pageCount = 1
                statusView?.showLoading()
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)

            }
        })
        rv_course.setOnTouchListener(SearchResultTouchListener(this))
    }

    /**
     * Slides the share button sideways and dims it to 30% opacity, recording in isShowFloatImage
     * that it is hidden.
     */
    internal fun hideFloatImage() {
        isShowFloatImage=false
        // Moves the button right by 15dp plus half its width. For a 120px-wide button at 3x
        // density that is 45 + 60 = 105px.
        val disTranslation = DensityUtils.dp2px(15f) + (ivShare.layoutParams.width / 2)
        ta = TranslateAnimation(0F, disTranslation.toFloat(), 0F, 0F)
        ta?.duration = 500
        // fillAfter keeps the button at its end position after the 500 ms animation, because a
        // view animation does not move the view's layout.
        ta?.fillAfter = true
        ivShare?.startAnimation(ta)
        ivShare?.alpha = 0.3f
    }

    /**
     * Retry from an error view reruns only the course search from page 1, not a failed filter
     * fetch.
     */
    override fun initData() {
        findViewById<MultipleStatusView>(R.id.statusView).setOnRetryClickListener(View.OnClickListener {
            pageCount = 1
            findViewById<MultipleStatusView>(R.id.statusView).showLoading()
            getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
        })
        findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerClosed(drawerView: View) {}
            // Each opening reloads the tags and switches from reqSearch, so drawer changes not
            // confirmed with tv_complete are dropped the next time the drawer opens.
            override fun onDrawerOpened(drawerView: View) {
                historyTagTimeAdapter?.setWeekDefaultSelect(reqSearch?.class_week_val ?: "")
                historyTagAdapter?.setClassType("class", reqSearch?.ct_id ?: "")
                findViewById<Switch>(R.id.sw_class).isChecked = reqSearch?.class_is_full == "1"
                findViewById<Switch>(R.id.sw_hideSchool).isChecked = reqSearch?.class_is_integral == "1"
            }
        })
    }

    /**
     * Handles a new intent delivered to this running activity. It closes the popups and the
     * drawer, rereads every extra with the same defaults as initView, then picks a load path by
     * fromWhere.
     */
    override fun onNewIntent(intent: Intent?) {
        closeAllPop()
        fromWhere = if (intent?.getStringExtra("from_where") != null) {
            intent.getStringExtra("from_where")
        } else {
            ""
        }
        // Only a return from the search page keeps the current reqSearch, so its other filters
        // survive and just the keyword changes.
        if (fromWhere != "SearchActivity") {
            reqSearch = ReqSearch()
        }
        respFilterType = if (intent?.getStringExtra("respFilterType") != null) {
            intent.getStringExtra("respFilterType")
        } else {
            "10001"
        }
        app_campus_id = if (intent?.getStringExtra("app_campus_id") != null) {
            intent.getStringExtra("app_campus_id")
        } else {
            ""
        }
        app_area_id = if (intent?.getStringExtra("app_area_id") != null) {
            intent.getStringExtra("app_area_id")
        } else {
            ""
        }

        term_id = if (intent?.getStringExtra("id") != null) {
            intent.getStringExtra("id")
        } else {
            ""
        }
        searchWords = if (intent?.getStringExtra("searchWord") != null) {
            intent?.getStringExtra("searchWord")
        } else {
            ""
        }
        app_indx_cat_param = intent?.getStringExtra(APP_INDEX_CAT_PARAM) ?: ""
        cart_subject_id = intent?.getStringExtra(CART_SUBJECT_ID) ?: ""
        // The parentheses let the trailing ?: "" cover both a missing extra and a null stored
        // city.
        city_id = (if (intent?.getStringExtra("city") != null) {
            intent?.getStringExtra("city")
        } else {
            UserUtils.getCityId(this)
        }) ?: ""
        val json = SPUtils.getStringPreference(this, "JuRenApp", "UserMessageBean", "")
        val userMessageBean = Gson().fromJson<UserMessageBean>(json, UserMessageBean::class.java)
        if (userMessageBean != null) {
            if (userMessageBean.stu_grade_name != null) {
                findViewById<TextView>(R.id.tv_grade).text = userMessageBean.stu_grade_name
            }
            reqSearch?.grade_id = userMessageBean.stu_grade_id
            reqSearch?.gt_id = gt_id
        }
        if (respFilterType == "10003") {
            findViewById<LinearLayout>(R.id.ll_grade).beGone()
        }
        if (respFilterType.isNullOrEmpty()) {
            respFilterType = "10001"
        }
        if (!searchWords.isNullOrEmpty()) {
            reqSearch?.keyword = searchWords
            findViewById<TextView>(R.id.etTopSearch).text = searchWords
            findViewById<ImageView>(R.id.iv_clear).beVisible()
        } else {
            reqSearch?.keyword = ""
            findViewById<TextView>(R.id.etTopSearch).text = "搜索课程"
            findViewById<ImageView>(R.id.iv_clear)?.beGone()
        }
        if (fromWhere != "SearchActivity") {
            findViewById<Switch>(R.id.sw_class)?.isChecked = true//默认选择属性 隐藏已满班
            findViewById<Switch>(R.id.sw_hideSchool)?.isChecked = true//隐藏结课
        }
        if (findViewById<Switch>(R.id.sw_class).isChecked) {
            reqSearch?.class_is_full = "1"//隐藏已满班
        } else {
            reqSearch?.class_is_full = "0"//不隐藏已满班
        }
        if (findViewById<Switch>(R.id.sw_hideSchool).isChecked) {
            reqSearch?.class_is_integral = "1"
        } else {
            reqSearch?.class_is_integral = "0"
        }
        // Unlike initView, the branch for a return from the search page does not refetch filter
        // data; it reuses respFilterBean and refreshes straight away.
        when (fromWhere) {
            ConstantUtils.CAMPUS_DESTIAL_ACTIVITY -> {
                if (!app_campus_id.isNullOrEmpty()) {
                    reqSearch?.dept_id = app_campus_id
                }
                if (!app_area_id.isNullOrEmpty()) {
                    reqSearch?.area_id = app_area_id
                }
                getAllFilterData()
            }
            ConstantUtils.HOME_FRAGMENT_ITEMS -> {
                getAllFilterData()
            }
            "SearchActivity" -> {//从搜索页面过来
                if (respFilterType != "10003") {//有年级年龄界面
                    // 按当前搜索条件同步年级年龄筛选项的选中状态
                    if (respFilterBean != null && (respFilterBean!!.gtname?.size ?: 0) > 0) {
                        // Checks only the group whose gt_id equals reqSearch.gt_id and, in every
                        // group, the grades whose grade_id equals reqSearch.grade_id. Each group
                        // needs a non-null child list.
                        for (i in respFilterBean!!.gtname!!.indices) {
                            respFilterBean!!.gtname!![i].checked = respFilterBean!!.gtname!![i].gt_id == reqSearch?.gt_id
                            for ((j, _) in respFilterBean!!.gtname!![i].child!!.withIndex()) {
                                respFilterBean!!.gtname!![i].child!!.get(j).checked = respFilterBean!!.gtname!![i].child!!.get(j).grade_id == reqSearch?.grade_id
                            }
                        }
                    }

                }
                pageCount = 1
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
            }
            ConstantUtils.NEW_SCHEME_FILTER_ACTIVITY -> {
                if (!term_id.isNullOrEmpty()) {
                    getSerachTerm()
                } else {
                    ToastUtils.toastShowShort(this, "term_id为空")
                }
            }
            ConstantUtils.MY_COURSE_ACTIVITY -> {
                getAllFilterData()
            }
            ConstantUtils.PENDING_PAY_MENT_ACTIVITY -> {
                getAllFilterData()
            }
            ConstantUtils.RED_ENVELOPE_ACTIVITY -> {
                getAllFilterData()
            }
            ConstantUtils.REFUND_ACTIVITY -> {
                getAllFilterData()
            }
            ConstantUtils.SHOP_BAG_ACTIVITY -> {
                getAllFilterData()
            }
            ConstantUtils.COUPON_FRAGMENT -> {
                getAllFilterData()
            }
            ConstantUtils.SERVICE_FRAGMENT_ITEMS -> {
                getAllFilterData()
            }
        }
    }

    /* ==========================事件处理======================= */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Clearing the keyword refreshes the list without it, and also opens the search page,
            // passing the filter type along.
            R.id.iv_clear ->{
                findViewById<TextView>(R.id.etTopSearch)?.setText("")
                reqSearch?.keyword=""
                findViewById<ImageView>(R.id.iv_clear)?.beGone()
                pageCount = 1
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                //跳转
                startActivity(Intent(this@SearchResultActivity,SearchActivity::class.java).apply {
                    putExtra("respFilterType",respFilterType)
                })
            }
            // The search box is not edited on this screen; tapping it opens the search page with
            // the same filter type.
            R.id.etTopSearch ->{
                this.apply {
                    startActivity(Intent(this@SearchResultActivity, SearchActivity::class.java).apply {
                        putExtra("respFilterType", respFilterType)
                    })
                }
            }

            // grade filter dropdown
            R.id.ll_grade -> {
                findViewById<TextView>(R.id.tv_grade)?.setTextColor(resources.getColor(R.color.color_11a556))
                findViewById<TextView>(R.id.tv_grade)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                // The popup lists gtnameList. Picking a grade stores both ids and fetches that
                // group's subjects, and that fetch resets the other filters before the next
                // search.
                popGradeDialog = PopGradeDialog(this, null).setList(gtnameList)
                        .setItemClick(object : OnItemChildClickListener {
                            override fun onItemClickListener(view: View?, position: Int, childPosition: Int) {
                                val gtId = gtnameList?.get(position)?.gt_id
                                val gradeId = gtnameList?.get(position)?.child?.get(childPosition)?.grade_id
                                findViewById<TextView>(R.id.tv_grade)?.text =
                                        gtnameList?.get(position)?.child?.get(childPosition)?.grade_name
                                setGradeStatus(position, childPosition)
                                popGradeDialog?.dismiss()
                                pageCount = 1
                                findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
                                reqSearch?.grade_id = gradeId
                                reqSearch?.gt_id = gtId
                                // The refresh happens inside getDatasSbuject once the subject list
                                // for gtId arrives. For example, choosing a grade replaces the
                                // subject list and sets subject, season and campus back to their
                                // first entries.
                                getDatasSbuject(gtId)
                            }
                        })
                popGradeDialog?.showAsDropDown(findViewById<View>(R.id.view))
                popGradeDialog?.setOnDismissListener(PopupWindow.OnDismissListener { setImageStatus() })
            }

            // subject filter dropdown
            R.id.ll_subject -> {
                findViewById<TextView>(R.id.tv_subject)?.setTextColor(resources.getColor(R.color.color_11a665))
                findViewById<TextView>(R.id.tv_subject)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                // The subject popup gets the row listener and the list size. The chosen subject_id
                // goes into reqSearch and the list reloads from page 1.
                popSubjectDialog = PopSubjectDialog(this, AdapterView.OnItemClickListener { _, _, position, _ ->
                    val subjectId = subjectList?.get(position)?.subject_id
                    popGradeDialog?.dismiss()
                    reqSearch?.subject_id = subjectId
                    canSetSubjectID = false
                    subjectStatus(position)
                    findViewById<TextView>(R.id.tv_subject)?.text = subjectList?.get(position)?.subject_name
                    popSubjectDialog?.dismiss()
                    pageCount = 1
                    findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
                    getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                }, subjectList?.size ?: 0).setList(subjectList)
                popSubjectDialog?.showAsDropDown(findViewById<View>(R.id.view))
                popSubjectDialog?.setOnDismissListener(PopupWindow.OnDismissListener { setImageStatus() })
            }

            // season filter dropdown
            R.id.ll_season -> {
                findViewById<TextView>(R.id.tv_season)?.setTextColor(resources.getColor(R.color.color_11a556))
                findViewById<TextView>(R.id.tv_season)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                // Choosing a season works like choosing a subject: st_id is stored and the list
                // refreshes from page 1.
                popSeasonDialog = PopSeasonDialog(this, seasonList?.size ?: 0, AdapterView.OnItemClickListener { _, _, position, _ ->
                    val stId = seasonList?.get(position)?.st_id
                    findViewById<TextView>(R.id.tv_season)?.text = seasonList?.get(position)?.st_name
                    popGradeDialog?.dismiss()
                    reqSearch?.st_id = stId
                    seasonStatus(position)
                    popSeasonDialog?.dismiss()
                    pageCount = 1
                    findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
                    getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                }).setList(seasonList)
                popSeasonDialog?.showAsDropDown(findViewById<View>(R.id.view))
                popSeasonDialog?.setOnDismissListener(PopupWindow.OnDismissListener { setImageStatus() })
            }

            // campus filter dropdown
            R.id.ll_campus -> {
                findViewById<TextView>(R.id.tv_campus)?.setTextColor(resources.getColor(R.color.color_11a556))
                findViewById<TextView>(R.id.tv_campus)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                // position indexes areaList and childPosition indexes that area's child list. Both
                // ids go into reqSearch, and campusStatus limits the checked flags to this one
                // pair.
                popCampusDialog = PopCampusDialog(this, object : OnItemChildClickListener {
                    override fun onItemClickListener(view: View?, position: Int, childPosition: Int) {
                        val areaId = areaList?.get(position)?.area_id
                        val deptId = areaList?.get(position)?.child?.get(childPosition)?.dept_id
                        findViewById<TextView>(R.id.tv_campus)?.text =
                                areaList?.get(position)?.child?.get(childPosition)?.dept_name
                        popGradeDialog?.dismiss()
                        reqSearch?.area_id = areaId
                        reqSearch?.dept_id = deptId
                        campusStatus(position, childPosition)
                        popCampusDialog?.dismiss()
                        pageCount = 1
                        findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
                        getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                    }
                }).setList(areaList)
                popCampusDialog?.showAsDropDown(findViewById<View>(R.id.view))
                popCampusDialog?.setOnDismissListener(PopupWindow.OnDismissListener { setImageStatus() })
            }

            // The filter button toggles the right drawer.
            R.id.ll_filtrate -> {
                if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(findViewById<RelativeLayout>(R.id.right_drawer_layout))) {
                    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
                } else {
                    findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
                }
            }
            // Copies the drawer's tag picks and switch states into reqSearch, then searches from
            // page 1. The drawer closes here, and the response closes it again if it is still
            // open.
            R.id.tv_complete -> {
                //update drawer datas
                reqSearch?.class_week_val = historyTagTimeAdapter?.getSelectTimeIDs()
                reqSearch?.ct_id = historyTagAdapter?.getClassType()
                if (findViewById<Switch>(R.id.sw_class).isChecked) {
                    reqSearch?.class_is_full = "1"
                } else {
                    reqSearch?.class_is_full = "0"
                }
                if (findViewById<Switch>(R.id.sw_hideSchool).isChecked) {
                    reqSearch?.class_is_integral = "1"
                } else {
                    reqSearch?.class_is_integral = "0"
                }
                pageCount = 1
                findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
            }
            // Reset restores only the drawer options: first class type, first time, both switches
            // on. The grade, subject, season and campus picks stay as they are.
            R.id.tv_reset -> {
                initializeStatus()
                pageCount = 1
                findViewById<MultipleStatusView>(R.id.statusView).showLoading()
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
            }

            //返回
            com.baijiayun.live.ui.R.id.iv_back -> {
                finish()
            }

            //分享
            R.id.ivShare -> {
               doShare()
            }
        }
    }

    /**
     * Runs when any filter popup closes: all four labels go back to the dark color and all arrows
     * point down.
     */
    private fun setImageStatus() {
        setTextColor333333()
        findViewById<TextView>(R.id.tv_subject)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        findViewById<TextView>(R.id.tv_season)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        findViewById<TextView>(R.id.tv_campus)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        findViewById<TextView>(R.id.tv_grade)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
    }

    /**
     * Dismisses any open filter popup and closes the drawer before a new intent is applied.
     */
    private fun closeAllPop() {
        popGradeDialog?.dismiss()
        popSubjectDialog?.dismiss()
        popSeasonDialog?.dismiss()
        popCampusDialog?.dismiss()
        findViewById<DrawerLayout>(R.id.drawerLayout)?.closeDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
    }

    /**
     * Fetches filter options for the current filter type and city; results go through success,
     * which ends with a page-1 search.
     */
    private fun getAllFilterData(){
        DataInterfaceCallbackUtils.getFilterData(object :OnFilterDataInterfaces{
            override fun onFilterData(respFilter: RespFilter?, type: String) {
                respFilterBean = respFilter
                success()
            }
            // On failure, the retry button shown here reruns the course search set in initData,
            // not this fetch.
            override fun onError(call: Call<Mobile<RespFilter>>, t: Throwable) {
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                        R.drawable.icon_net_faile,
                        "网络未连接，请检查您的网络设置",
                        "点击刷新", true)
            }
        },respFilterType,city_id)
    }

    //把筛选数据应用到筛选栏，然后刷新列表
    private fun success(){

        // Copies each non-null option list into its field and into the drawer adapters, then
        // applies preselections. The subject comes from cart_subject_id or its checked flag, the
        // grade from entries with status "1", the campus from the area and campus extras, and the
        // season from app_indx_cat_param or its checked flag.
        if(respFilterBean != null){
            if (respFilterBean?.gtname !=null){
                gtnameList?.clear()
                gtnameList = respFilterBean?.gtname as MutableList<RespGtname>?
            }
            if(respFilterBean?.subject != null){
                subjectList?.clear()
                subjectList = respFilterBean?.subject as MutableList<RespSubject>?

                for (subList in subjectList?.withIndex() ?: emptyList()){
                    // A subject given by the caller is the only one checked, as the season param is.
                    if (!cart_subject_id.isNullOrEmpty()) subList.value.checked = cart_subject_id == subList.value.subject_id
                    // checked must be non-null for every subject here. When several subjects are
                    // checked, the last one sets reqSearch.subject_id.
                    if (subList.value.checked!!){
                        reqSearch?.subject_id = subList.value.subject_id
                        subjectName = subList.value.subject_name
                        // The first subject keeps the default label and color; any other selected
                        // subject is shown in the bar with the highlight color.
                        if(subList.index!=0){
                            findViewById<TextView>(R.id.tv_subject).setTextColor(getResources().getColor(R.color.color_11a556))
                            findViewById<TextView>(R.id.tv_subject).text = subjectName
                        }

                    }
                }
            }
            if(respFilterBean?.area != null){
                areaList?.clear()
                areaList = respFilterBean?.area as MutableList<RespArea>?
            }
            if(respFilterBean?.classType != null) {
                historyList?.clear()
                var ll =  respFilterBean?.classType
                historyList = ll as MutableList<RespClassType>
                historyTagAdapter?.onlyAddAll("class", historyList)
                val oneViewHeight  = historyTagAdapter?.oneViewHeight ?: 0
                // The tag scroll area is sized to three tag rows plus 55 px; with a 100 px row it
                // becomes 355 px.
                findViewById<ScrollView>(R.id.scroll).layoutParams.height = (oneViewHeight * 3)+55
            }
            if(respFilterBean?.classTime != null){
                historyTimeList?.clear()
                var ll = respFilterBean?.classTime
                historyTimeList = ll as MutableList<RespClassTime>
                historyTagTimeAdapter?.onlyAddAll("time", historyTimeList)
            }
        }
        // Grade defaults apply only to filter types that have a grade row. Entries with status "1"
        // are marked checked and written to reqSearch; if several match, the last one wins.
        if(respFilterType != "10003"){
            // 年级
            if((respFilterBean?.gtname?.size ?: 0) > 0){
                for (i in 0 until respFilterBean?.gtname!!.size) {
                    if(respFilterBean?.gtname!!.get(i)?.status == "1"){
                        gt_id = respFilterBean?.gtname!!.get(i)?.gt_id
                        gt_name = respFilterBean?.gtname!!.get(i)?.gt_name
                        respFilterBean?.gtname!!.get(i)?.checked = true
                        Log.e("lalalalalal",reqSearch?.gt_id.toString())
                        reqSearch?.gt_id = gt_id
                    }
                   for((k,_) in respFilterBean?.gtname!!.get(i).child.withIndex()){
                       println("*** : ${respFilterBean?.gtname!!.get(i)?.child?.get(k)?.status}")
                        if(respFilterBean?.gtname!!.get(i)?.child?.get(k)?.status == "1"){
                            grade_id = respFilterBean?.gtname!!.get(i)?.child?.get(k)?.grade_id
                            grade_name = respFilterBean?.gtname!!.get(i)?.child?.get(k)?.grade_name
                            respFilterBean?.gtname!!.get(i)?.child?.get(k)?.checked = true
                            reqSearch?.grade_id=grade_id
                            findViewById<TextView>(R.id.tv_grade).text = grade_name
                        }
                    }
                }
                // With no group flagged, the first group's gt_id is used, while grade_id keeps
                // whatever was set earlier, such as the stored user's grade.
                if (gt_id.isNullOrEmpty()) {
                    gt_id = respFilterBean?.gtname!!.get(0).gt_id
                    reqSearch?.gt_id=gt_id
                }
            }
        }
        if (respFilterBean!=null){
            //判断是否选中校区的
            if (!app_area_id.isNullOrEmpty()){
                // Campus preselection needs both extras. The area with app_area_id is checked and
                // the others are unchecked. In that area, only the campus with app_campus_id is
                // checked, and it is labeled unless it is the first child; campuses of other areas
                // are all unchecked.
                if(!app_campus_id.isNullOrEmpty()){
                    respFilterBean!!.area?.forEachIndexed { index, areaBean ->
                        areaBean.checked = areaBean.area_id == app_area_id
                        if(respFilterBean!!.area?.get(index)?.area_id == app_area_id){
                            if( respFilterBean!!.area?.get(index)?.child != null){
                                if(respFilterBean!!.area?.get(index)?.child!!.size >0){
                                    respFilterBean!!.area?.get(index)?.child?.forEachIndexed { cIndex, childBean ->
                                        if(childBean.dept_id == app_campus_id){
                                            if(cIndex!=0) {
                                                findViewById<TextView>(R.id.tv_campus).text = childBean.dept_name
                                            }
                                            childBean.checked = true
                                        }
                                    }
                                }
                            }
                        }else{
                            if( respFilterBean!!.area?.get(index)?.child != null){
                                if(respFilterBean!!.area?.get(index)?.child!!.size >0){
                                    respFilterBean!!.area?.get(index)?.child?.forEach {
                                        it.checked = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if(!respFilterBean?.season.isNullOrEmpty()){
            seasonList = respFilterBean?.season as MutableList<RespSeason>?
            seasonList?.forEachIndexed { stIndex, respSeason ->
                if(!app_indx_cat_param.isNullOrEmpty() ){
                    // A non-empty app_indx_cat_param checks only the season with that st_id. For
                    // example, the value s2 with seasons s1, s2, s3 checks s2 alone and sends
                    // st_id s2.
                    if(app_indx_cat_param == respSeason.st_id){
                        respSeason.checked=true
                        reqSearch?.st_id = respSeason.st_id
                    findViewById<TextView>(R.id.tv_season).text = respSeason.st_name
                    seasionBoolean=true
                    }else{
                        respSeason.checked=false
                    }
                }else{
                    // Without the extra, the server's checked flags decide; a checked first season
                    // is sent but not written to the label.
                    if (respSeason.checked==true){
                        Log.e("info","选择季节")
                        seasionBoolean=true
                        reqSearch?.st_id = respSeason.st_id?:""
                        if(stIndex!=0) {
                            findViewById<TextView>(R.id.tv_season).text = respSeason.st_name
                        }
                    }else{
                        respSeason.checked=false
                    }
                }
            }
            Log.e("info","季节时间"+seasionBoolean)
            // No season was picked by either rule, so the first one is checked and sent, with the
            // plain season label.
            if(!seasionBoolean){
                if(respFilterBean?.season!=null && respFilterBean?.season?.isNotEmpty()!!){
                    respFilterBean?.season!!.get(0).checked = true//默认选择第一个季节
                    reqSearch?.st_id=respFilterBean?.season?.get(0)?.st_id ?: ""
                    findViewById<TextView>(R.id.tv_season).text = "季节"
                }
            }

        }
      // This runs even when no filter data arrived, so the list refreshes from page 1 with whatever
      // reqSearch already holds.
      pageCount = 1
      getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    /**
     * Row taps report an analytics event and open the course detail for that row, skipping
     * positions past the end of the list; a missing class_id is passed as an empty string.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        MobclickAgent.onEvent(this,"49")
        adapter?.getmList()?.takeIf { position <= it.lastIndex  }?.get(position)?.run {
            SchemeNavigator.gotoCourseDetailActivity(this@SearchResultActivity, class_id ?: "")
        }
    }

    /**
     * Builds the search form from pageCount, a fixed page size of 10, city_id and reqSearch, then
     * posts it. status decides whether the reply replaces the list or extends it.
     */
    private fun getRefreshDatas(status: ConstantUtils.RefreshOrLoadmore) {
        val paramsMap = mutableMapOf<String, String>()
        paramsMap["curPage"] = pageCount.toString()
        paramsMap["rowNum"] = "10"
        paramsMap["city_id"] = city_id
        Log.e("info","id城市" +city_id)
        Log.e("info","id年部" +reqSearch?.gt_id)
        Log.e("info","id年级" +reqSearch?.grade_id)
        Log.e("info","id学科" +reqSearch?.subject_id)
        Log.e("info","id季节" +reqSearch?.st_id)
        Log.e("info","id区域" +reqSearch?.area_id)
        Log.e("info","id校区" +reqSearch?.dept_id)
        Log.e("info","id班级类型" +reqSearch?.ct_id)
        Log.e("info","id上课时间" +reqSearch?.class_week_val)
        Log.e("info","id是否隐藏校区" +reqSearch?.class_is_integral)
        Log.e("info","id是否显示满班" +reqSearch?.class_is_full)
        Log.e("info","id关键字" +reqSearch?.keyword)
        // Types other than "10003" send gt_id and grade_id even when they are empty; "10003" sends
        // a fixed gt_id and no grade_id.
        if (respFilterType != "10003") {
            paramsMap["gt_id"] = this.reqSearch?.gt_id ?: ""
            paramsMap["grade_id"] = this.reqSearch?.grade_id ?: ""
        }else{
            paramsMap["gt_id"] = "21de22548be44186a02b9ebf903d478c"
        }
        // The remaining fields are sent only when set and non-empty, so an unset filter is left
        // out rather than sent blank; the keyword goes out under the key Keyword.
        if (reqSearch?.subject_id?.isNotEmpty() == true) {
            paramsMap["subject_id"] = reqSearch?.subject_id.toString()
        }
        if (reqSearch?.st_id?.isNotEmpty() == true) {
            paramsMap["st_id"] = reqSearch?.st_id.toString()
        }
        if (reqSearch?.area_id?.isNotEmpty() == true) {
            paramsMap["area_id"] = reqSearch?.area_id.toString()
        }
        if (reqSearch?.dept_id?.isNotEmpty() == true) {
            paramsMap["dept_id"] = reqSearch?.dept_id.toString()
        }
        if (reqSearch?.class_is_integral?.isNotEmpty() == true) {
            paramsMap["class_is_integral"] = reqSearch?.class_is_integral.toString()
        }
        if (reqSearch?.class_is_full?.isNotEmpty() == true) {
            paramsMap["class_is_full"] = reqSearch?.class_is_full.toString()
        }
        if (reqSearch?.ct_id?.isNotEmpty() == true) {
            paramsMap["ct_id"] = reqSearch?.ct_id.toString()
        }
        if (reqSearch?.class_week_val?.isNotEmpty() == true) {
            paramsMap["class_week_val"] = reqSearch?.class_week_val.toString()
        }
        if (reqSearch?.keyword?.isNotEmpty() == true) {
            paramsMap["Keyword"] = reqSearch?.keyword.toString()
        }

        val requestBody = HttpUtils.createRequestBody(paramsMap)

        val apiManager4 = HttpUtils.getApiManager4()
        val call = apiManager4.search(requestBody)
        call.enqueue(object : Callback<Mobile<List<RespCourse.RespCourseChild2>>> {
            override fun onResponse(call: Call<Mobile<List<RespCourse.RespCourseChild2>>>?, response: Response<Mobile<List<RespCourse.RespCourseChild2>>>?) {
                refreshAndLoadMoreFinish()
                if (response != null) {
                    // Only a reply with a body and code 200 counts as success. It closes the
                    // drawer if open and hands the list to success(data, status).
                    if (response.body() != null && response.body()!!.code == 200) {
                        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
                        val rightDrawerLayout = findViewById<RelativeLayout>(R.id.right_drawer_layout)
                        if (drawerLayout.isDrawerOpen(rightDrawerLayout)) {
                            drawerLayout.closeDrawer(rightDrawerLayout)
                        }

                        val data = response.body()?.data
                        success(data, status)
                        return
                    }

                }
                // Any other reply shows the retry view only on page 1, so a failed load-more keeps
                // the rows already shown.
                if (pageCount == 1) {
                    findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                            R.drawable.icon_net_faile,
                            "网络未连接，请检查您的网络设置",
                            "点击刷新", true)
                }
                // A failed load-more steps the page back, for example from 3 to 2, so the next
                // load-more asks for page 3 again.
                if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE && pageCount > 1) pageCount--
                ToastUtils.toastShowShort(this@SearchResultActivity, response?.body()?.message ?: "")
            }

            override fun onFailure(call: Call<Mobile<List<RespCourse.RespCourseChild2>>>?, t: Throwable?) {

                // A network failure steps the page back and clamps it at 1: a failed page-1
                // refresh goes from 1 to 0 and back to 1. The retry view then replaces the list,
                // whichever kind of load failed.
                pageCount--
                if (pageCount < 1) pageCount = 1

                refreshAndLoadMoreFinish()

                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                        R.drawable.icon_net_faile,
                        "网络未连接，请检查您的网络设置",
                        "点击刷新", true)
            }

        })
    }

    /**
     * A refresh replaces dataList with the page, or shows the no-results view when the page is
     * empty. A load-more appends, and an empty page only shows a toast.
     */
    private fun success(data: List<RespCourse.RespCourseChild2>?, status: ConstantUtils.RefreshOrLoadmore) {
        if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) {
            if (data != null && data.size > 0) {
                findViewById<MultipleStatusView>(R.id.statusView).showContent()
                dataList.clear()
                dataList.addAll(data)
                adapter?.notifyDataSetChanged()
            } else {
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_search_cource, "抱歉，没有您搜索的课程", "", false)
            }
        } else {
            if (data != null && data.size > 0) {
                findViewById<MultipleStatusView>(R.id.statusView).showContent()
                dataList.addAll(data)
                adapter?.notifyDataSetChanged()

            } else {
                ToastUtils.toastShowShort(this, "没有更多数据了")
            }
        }
    }

    /**
     * Checks only the area at position and its campus at childPosition. For example, (1, 2) checks
     * area 1 and its child 2 and unchecks every other area and campus. Needs a non-null area list
     * and non-null child lists.
     */
    private fun campusStatus(position: Int, childPosition: Int) {
        if (this.respFilterBean == null) return
        val area = this.respFilterBean!!.area!!
        if (area.size > 0) {
            for (i in area.indices) {
                val level = area[i]
                if (position == i) {
                    level.checked = true
                } else {
                    level.checked = false
                }
                val size = level.child.size
                for (j in 0 until size) {
                    if (position == i && childPosition == j) {
                        level.child[childPosition].checked = true
                    } else {
                        level.child[j].checked = false
                    }
                }
            }
        }
    }

    /**
     * Loads the subject list for one grade group, then resets the drawer options, picks the first
     * subject, season and campus, restores the bar labels and searches from page 1.
     */
    private fun getDatasSbuject(gt_id: String?) {
        val paramsMap = mutableMapOf<String, String>()
        paramsMap["gt_id"] = gt_id.toString()
        val call = HttpUtils.getApiManager4().getSubject(paramsMap)
        call.enqueue(object : Callback<Mobile<List<RespSubject>>> {
            override fun onResponse(call: Call<Mobile<List<RespSubject>>>?, response: Response<Mobile<List<RespSubject>>>?) {
                if (response != null) {
                    if (response.body() != null && response.body()!!.code == 200) {
                        val data = response.body()?.data
                        if (data != null) {
                            // The new list replaces subjectList only; respFilterBean.subject keeps
                            // its old entries.
                            subjectList = data as MutableList<RespSubject>
                            initializeStatus()
                            setSelectedFirest()
                            setTextStatus()
                            findViewById<MultipleStatusView>(R.id.statusView).showLoading()
                            getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                        }
                        return
                    }
                }
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                        R.drawable.icon_net_faile,
                        "网络未连接，请检查您的网络设置",
                        "点击刷新", true)
            }

            override fun onFailure(call: Call<Mobile<List<RespSubject>>>?, t: Throwable?) {

                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                        R.drawable.icon_net_faile,
                        "网络未连接，请检查您的网络设置",
                        "点击刷新", true)
            }
        })
    }

    /** 设置默认选中的[科目]、[学季]、[校区]、[院系] */
    private fun setSelectedFirest() {
        //默认选中第一个[科目]
        if (subjectList != null && subjectList!!.isNotEmpty()) {
            // The first subject is checked and sent as subject_id.
            subjectStatus(0)
            canSetSubjectID = false
            if (reqSearch != null) reqSearch!!.subject_id = subjectList!![0].subject_id
        }
        //默认选中第一个[学季]
        if (seasonList != null && seasonList!!.isNotEmpty()) {
            // seasonStatus marks the seasons held in respFilterBean, while st_id is read from
            // seasonList.
            seasonStatus(0)
            if (reqSearch != null) reqSearch!!.st_id = seasonList!![0].st_id
        }
        //默认选中第一个[校区]二级[院系]
        if (areaList != null && areaList!!.isNotEmpty()) {
            // Takes the first area that has campuses, and its first campus. For example, with one
            // area that has no children followed by one with two campuses, the second area and its
            // first campus are chosen. With no such area, the ids stay as they were.
            for ((pos, value) in areaList!!.withIndex()) { //遍历选中第一个有二级的一级
                if (areaList!![pos].child != null && areaList!![pos].child!!.size > 0) {
                    campusStatus(pos, 0)
                    if (reqSearch != null) reqSearch!!.area_id = areaList!![pos].area_id
                    if (reqSearch != null) reqSearch!!.dept_id = areaList!![pos].child!![0].dept_id
                    break
                }
            }
        }
    }

    /**
     * Checks only the season at position in respFilterBean.season, which must be non-null once
     * filter data exists.
     */
    private fun seasonStatus(position: Int) {
        if (respFilterBean != null) {
            val season = respFilterBean!!.season!!
            if (season.size > 0) {
                for ((index, value) in season.withIndex()) {
                    if (index == position) {
                        season[index].checked = true
                    } else {
                        season[index].checked = false
                    }
                }
            }
        }
    }

    /**
     * Checks only the subject at position in subjectList; an out-of-range position leaves every
     * subject unchecked.
     */
    private fun subjectStatus( position: Int) {
        if (subjectList != null) {
            if (subjectList!!.size > 0) {
                for ((index, value) in subjectList!!.withIndex()) {
                    if (index == position) {
                        subjectList!![index].checked = true
                    } else {
                        subjectList!![index].checked = false
                    }
                }
            }
        }
    }

    /**
     * Resets the drawer. The first class type and the first class time become the only checked
     * tags and go into ct_id and class_week_val, and both switches turn on with their flags set to
     * "1". Without filter data, nothing changes.
     */
    private fun initializeStatus() {
        if (respFilterBean != null) {
            //将所有[节课方式]和所有[上课时间]选项置成初始状态
            val pagerType = respFilterBean!!.classType
            if (pagerType != null) {
                if (pagerType.size > 0) {
                    for (i in pagerType.indices) {
                        pagerType[i].checked = i == 0
                    }
                    if (reqSearch != null) reqSearch!!.ct_id = pagerType[0].ct_id
                    historyTagAdapter?.notifyDataSetChanged()
                }
            }
            val pagerTime = respFilterBean!!.classTime
            if (pagerTime != null) {
                if (pagerTime.isNotEmpty()) {
                    for (i in pagerTime.indices) {
                        pagerTime[i].checked = i == 0
                    }
                    if (reqSearch != null) reqSearch!!.class_week_val = respFilterBean!!.classTime!![0].class_week_val
                    historyTagTimeAdapter?.notifyDataSetChanged()
                }
            }
            //将所有开关设置为默认选项
            val swClass = findViewById<Switch>(R.id.sw_class)
            swClass.isChecked = true
            val swHideSchool = findViewById<Switch>(R.id.sw_hideSchool)
            swHideSchool.isChecked = true
            if (reqSearch != null) reqSearch!!.class_is_integral = "1"
            if (reqSearch != null) reqSearch!!.class_is_full = "1"
        }
    }

    /**
     * Checks only the group at position and, inside it, the grade at childPosition; grades in
     * every other group are unchecked. Needs non-null gtname and child lists.
     */
    private fun setGradeStatus( position: Int, childPosition: Int) {
        if (respFilterBean != null) {
            val gtnameList = respFilterBean!!.gtname!!
            if (gtnameList.size > 0) {
                for (i in 0 until gtnameList.size) {
                    if (i == position) {
                        gtnameList[i].checked = true
                    } else {
                        gtnameList[i].checked = false
                    }
                    for ((index, value) in gtnameList[i].child.withIndex()) {
                        gtnameList[i].child[index].checked = i == position && index == childPosition
                    }
                }
            }
        }
    }

    private fun setTextStatus() { //学科、季节、校区筛选条件置为默认文字和字体色
        findViewById<TextView>(R.id.tv_subject).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_subject).text = "学科"
        findViewById<TextView>(R.id.tv_season).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_season).text = "季节"
        findViewById<TextView>(R.id.tv_campus).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_campus).text = "校区"
    }

    private fun setTextColor333333() { //所有的筛选条件均置为黑色字体
        findViewById<TextView>(R.id.tv_subject).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_season).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_campus).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_grade).setTextColor(resources.getColor(R.color.color_333333))
    }

    /**
     * Both are ended because the same callback serves refresh and load-more.
     */
    private fun refreshAndLoadMoreFinish() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }

    /**
     * Share targets map to goShare types: WeChat friend 2, Moments 1, QQ 3, the microblog item 4
     * (sent to QZone), copy 5. The copy item is hidden before the dialog is shown.
     */
    private fun doShare() { //显示分享dialog
        dialog = ChooseShareDialog(this, object : View.OnClickListener{
            override fun onClick(view: View?) {
                when (view!!.id) {
                    R.id.ll_sendWxFriend -> getSearchTerm(2)
                    R.id.ll_wxCircleFriends -> getSearchTerm(1)
                    R.id.ll_QQFriend -> getSearchTerm(3)
                    R.id.ll_microblog -> getSearchTerm(4)
                    R.id.ll_copy -> getSearchTerm(5)
                    R.id.tv_cancelShare -> dialog?.dismiss()
                }
            }

        })
        dialog?.setCopyVisible(View.GONE)
        dialog?.show()
    }

    /**
     * Unlike the search request, every field is sent, as an empty string when unset, together with
     * type "1". The returned term_id goes to goShare; any failure closes the dialog with a toast.
     */
    private fun getSearchTerm( type: Int) { //上传此次搜索条件，请求成功(code:200)时data中包含term_id
        val params = LinkedHashMap<String, String>()
        params["gt_id"] = reqSearch?.gt_id ?: ""
        params["grade_id"] = reqSearch?.grade_id ?: ""
        params["subject_id"] = reqSearch?.subject_id ?: ""
        params["st_id"] = reqSearch?.st_id ?: ""
        params["area_id"] = reqSearch?.area_id ?: ""
        params["dept_id"] = reqSearch?.dept_id ?: ""
        params["class_is_integral"] = reqSearch?.class_is_integral ?: ""
        params["class_is_full"] = reqSearch?.class_is_full ?: ""
        params["ct_id"] = reqSearch?.ct_id ?: ""
        params["class_week_val"] = reqSearch?.class_week_val ?: ""
        params["Keyword"] = reqSearch?.keyword ?: ""
        params["type"] = "1"
        val requestBody = HttpUtils.createRequestBody(params)
        HttpUtils.getApiManager().upLoadSearchConditions(requestBody).enqueue(object : Callback<Mobile<SearchResultShareBean>> {
            override fun onResponse(call: Call<Mobile<SearchResultShareBean>>, response: Response<Mobile<SearchResultShareBean>>) {
                if (response.body() != null && response.body()!!.code == 200) {
                    val searchResultShareBean = response.body()!!.data
                    if (searchResultShareBean != null && !searchResultShareBean.term_id.isNullOrEmpty()) {
                        goShare(type, searchResultShareBean.term_id!!)
                    } else {
                        if (dialog != null) dialog!!.dismiss()
                        ToastUtils.toastShowShort(this@SearchResultActivity, "分享失败")
                    }
                } else {
                    if (dialog != null) dialog!!.dismiss()
                    ToastUtils.toastShowShort(this@SearchResultActivity, "分享失败")
                }
            }

            override fun onFailure(call: Call<Mobile<SearchResultShareBean>>, t: Throwable) {
                if (dialog != null) dialog!!.dismiss()
                ToastUtils.toastShowShort(this@SearchResultActivity, "分享失败")
            }
        })
    }

    /**
     * Types 1 and 2 share to Moments and to a WeChat session, 3 to QQ, 4 to QZone, and 5 copies
     * the link. Any other value does nothing and leaves the dialog open.
     */
    private fun goShare(type: Int, term_id: String?) {
        // The link, on the host configured for HostType.GRADE, carries respFilterType, the new
        // term_id, the scheme value and isShare=1. For example:
        // index.html?type=10001&id=abc&form=...&isShare=1.
        val shareLinkUrl = HostAndPortConfig.getHostAndUrl(HostType.GRADE) + "/webapp/raceList/index.html?type=" +
                "$respFilterType&id=$term_id&form=${SchemeNavigator.SCHEME_FROM_OPEN_SEARCH}&isShare=1"
        Log.e("info", "分享的url" + shareLinkUrl)
        when (type) {
            1 -> {
                // The two WeChat cases send the same bundled image, title, summary and link and
                // differ only in the target scene constant.
                shareInter?.share("file:///android_asset/share_icon.jpg",
                        "示例学堂优选课", "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。", shareLinkUrl, SharePLatform.SHARE_TYPE_MOMENT)
                dialog?.dismiss()
            }
            2 -> {
                shareInter?.share("file:///android_asset/share_icon.jpg",
                        "示例学堂优选课", "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。", shareLinkUrl, SharePLatform.SHARE_TYPE_SESSION)
                dialog?.dismiss()
            }
            3 -> {
                share2QQ("req_type", "示例学堂优选课", "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。", shareLinkUrl)
                dialog?.dismiss()
            }
            4 -> {
                share2QZONE("req_type", "示例学堂优选课", "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。", "file:///android_asset/share_icon.jpg",
                        shareLinkUrl)
                dialog?.dismiss()
            }
            5 -> {
                clipLink(shareLinkUrl)
                ToastUtils.toastShowShort(this, "复制成功")
                dialog?.dismiss()
            }
        }
    }

    /**
     * Puts the link on the system clipboard as plain text.
     */
    private fun clipLink(mShareUrl: String) {
        val mClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val link = ClipData.newPlainText("text", mShareUrl)
        mClipboardManager.primaryClip = link
    }

    /*QQ分享*/
    private fun share2QQ(shareType: String, title: String, content: String, mShareUrl: String) {
        // A new Tencent instance is made for each QQ share. The listener ignores the result, so
        // the screen shows no outcome of the share.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        val bundle = Bundle()
        bundle.putString("req_type", shareType)
        bundle.putString("title", title)
        bundle.putString("summary", content)
        bundle.putString("targetUrl", mShareUrl)
        bundle.putString("imageUrl", "")
        bundle.putString("appName", "i示例学堂")
        mTencent?.shareToQQ(this, bundle, object : IUiListener {
            override fun onComplete(response: Any?) {
            }

            override fun onError(error: UiError?) {
            }

            override fun onCancel() {
            }
        })
    }

    /*QQ空间分享*/
    private fun share2QZONE(shareType: String, title: String, content: String, imgUrl: String, shareUrl: String) {
        // The QZone share puts the course image path from DirectoryUtils into an image list, while
        // the QQ share sends an empty imageUrl.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        val bundle = Bundle()
        bundle.putInt(shareType, 1)
        bundle.putString("title", title)
        bundle.putString("summary", content)
        bundle.putString("targetUrl", shareUrl)
        bundle.putString("appName", "i示例学堂")
        val imageUrls = ArrayList<String>()
        imageUrls.add(DirectoryUtils.getCourseImgPath(this))
        bundle.putStringArrayList("imageUrl", imageUrls)
        mTencent?.shareToQzone(this, bundle, object : IUiListener {
            override fun onComplete(response: Any?) {
            }

            override fun onError(error: UiError?) {
            }

            override fun onCancel() {
            }
        })

    }

    /**
     * Loads the saved request for term_id, adopts it as reqSearch, shows its keyword, then fetches
     * filter data. Failures only show a toast and leave the loading view up.
     */
    private fun getSerachTerm() {

        val maps = LinkedHashMap<String, String>()
        maps["term_id"] = term_id.toString()
        HttpUtils.getApiManager().getSerachTerm(maps)
                .enqueue(object : Callback<Mobile<ReqSearch>> {
                    override fun onResponse(call: Call<Mobile<ReqSearch>>, response: Response<Mobile<ReqSearch>>?) {
                        if (null != response && response.body()?.code == 200) {
                            if (null != response.body()?.data) {
                                reqSearch = response.body()?.data
                                if (null != reqSearch) {
                                    // A null keyword becomes an empty string, so the search box
                                    // and the clear button below read a definite value.
                                    reqSearch?.keyword = reqSearch?.keyword ?: ""
                                }
                                findViewById<TextView>(R.id.etTopSearch).text = reqSearch?.keyword?: ""

                                if(reqSearch?.keyword.isNullOrEmpty()){
                                    findViewById<ImageView>(R.id.iv_clear).beGone()
                                }else{
                                    findViewById<ImageView>(R.id.iv_clear).beVisible()
                                }
                                Log.e("info","获取上传条件")
                                this@SearchResultActivity.getScreeningConditionList()
                            } else {
                                ToastUtils.toastShowShort(this@SearchResultActivity, response.body()?.message
                                        ?: "接口异常")
                            }
                        } else {
                            ToastUtils.toastShowShort(this@SearchResultActivity, response?.body()?.message ?: "接口异常")
                        }
                    }

                    override fun onFailure(call: Call<Mobile<ReqSearch>>, t: Throwable) {
                        ToastUtils.toastShowShort(this@SearchResultActivity, "网络异常")
                    }
                })
    }

/*
* 获取筛选条件数据*/
    private fun getScreeningConditionList() {
        // Stores the new filter data and hands over to initializeState; errors show the retry
        // view.
        DataInterfaceCallbackUtils.getFilterData(object : OnFilterDataInterfaces {
            override fun onFilterData(respFilter: RespFilter?, type: String) {
                respFilterBean = respFilter
                this@SearchResultActivity.initializeState()
                Log.e("info","获取上传条件2")
            }

            override fun onError(call: Call<Mobile<RespFilter>>, t: Throwable) {
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                        R.drawable.icon_net_faile,
                        "网络未连接，请检查您的网络设置",
                        "点击刷新", true)
            }
        }, respFilterType, city_id.toString())
    }

    /**
     * Picks the restore path. With a saved request, filter data and a grade row, subjects for the
     * saved gt_id are reloaded first; type "10003" restores directly; otherwise the normal
     * getAllFilterData path runs.
     */
    private fun initializeState() {
        if (reqSearch != null && null != respFilterBean && respFilterType!="10003"){
           val gt_id_new =(reqSearch?.gt_id?:"").toString()
            getSearchSbuject(gt_id_new)
        }else if (respFilterType == "10003"){
            initializeState1()
        }
        else{
            Log.e("info","获取上传条件99")
            this@SearchResultActivity.getAllFilterData()
        }
    }

    private fun getSearchSbuject(gt_id: String) {
        val maps = LinkedHashMap<String, String>()
        maps["gt_id"] = gt_id.toString()
        HttpUtils.getApiManager4().getSubject(maps)
                .enqueue(object : Callback<Mobile<List<RespSubject>>> {
                    override fun onFailure(call: Call<Mobile<List<RespSubject>>>, t: Throwable) {
                        findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                                R.drawable.icon_net_faile,
                                "网络未连接，请检查您的网络设置",
                                "点击刷新",
                                true
                        )
                    }

                    override fun onResponse(call: Call<Mobile<List<RespSubject>>>?, response: Response<Mobile<List<RespSubject>>>?) {
                        if (null != response && response.body()?.code == 200) {
                            if (null != response.body()?.data) {
                                val responseBody = response.body()?.data
                                // Subjects for the saved group replace the bean's list in place,
                                // so initializeState1 matches subject_id against them.
                                respFilterBean?.subject?.clear()
                                respFilterBean?.subject?.addAll(responseBody!!)
                                this@SearchResultActivity.initializeState1()
                            }
                        } else {
                            findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                                    R.drawable.icon_net_faile,
                                    "网络未连接，请检查您的网络设置",
                                    "点击刷新",
                                    true
                            )
                        }
                    }

                })

    }

    /**
     * Makes every filter view match reqSearch. Each option list is marked by id, falls back to its
     * first entry when nothing matches, and is copied into its popup field or tag adapter. The
     * switches follow the saved flags.
     */
    private fun initializeState1(){

        if( respFilterType== "10003"){
            findViewById<LinearLayout>(R.id.ll_grade).beGone()
        }else{
            findViewById<LinearLayout>(R.id.ll_grade).beVisible()
            //grade_name
            var firsrGrade= false
            // Groups other than the saved one get status "0" and are unchecked, but their grades
            // keep their old flags.
            respFilterBean?.gtname?.forEach {
                if(reqSearch?.gt_id== it.gt_id){
                    //是上传入的
                    it.status= "1"
                    it.checked= true
                    it.child.forEach { chile1->
                        if(reqSearch?.grade_id== chile1.grade_id){
                            chile1.status= "1"
                            chile1.checked= true
                            findViewById<TextView>(R.id.tv_grade).text= chile1.grade_name
                            firsrGrade= true
                        }else{
                            chile1.status= "0"
                            chile1.checked= false
                        }
                    }
                }else{
                    it.status= "0"
                    it.checked= false
                }
            }
            //没有适合的
            if(!firsrGrade) {
                // No saved grade matched, so the label shows the no-limit text and the first group
                // is checked.
                findViewById<TextView>(R.id.tv_grade).text= "不限"
                respFilterBean?.gtname?.let {
                    if(it.isNotEmpty()){
                        it[0].checked= true
                    }
                }
            }

            //初始化的展示结果
            respFilterBean?.gtname?.let {
                if(it.isNotEmpty()){
                    gtnameList?.clear()
                    gtnameList= respFilterBean?.gtname as MutableList<RespGtname>?
                }
            }
        }

        //二级
        var firsrArea= false
        // In the saved area, a campus match at index 0 is neither marked nor counted, so the label
        // falls back to the default text.
        var firsrDept= false
        respFilterBean?.area?.forEachIndexed{index1, bean1->
            if(reqSearch?.area_id== bean1.area_id){
                //地区规定的
                bean1.checked= true
                //一级
                respFilterBean?.area!![index1].child.forEachIndexed { index2, bean2 ->
                    if(reqSearch?.dept_id== bean2.dept_id){
                        //校区规定的
                        //还要判断是否是不限有区别开来
                        if(index2!=0){
                            bean2.checked= true
                            findViewById<TextView>(R.id.tv_campus).text= bean2.dept_name
                            firsrDept= true
                            Log.e("info","666666666666校区")
                        }
                    }else{
                        bean2.checked= false
                        Log.e("info","766666666666校区")
                    }
                }
                firsrArea= true
            }else{
                bean1.checked= false
                Log.e("info","966666666666校区")
            }
        }
        if(!firsrDept){
            findViewById<TextView>(R.id.tv_campus).text= "校区"
            Log.e("info","866666666666校区")
        }
        // With no matching area, the first area is checked instead.
        if(!firsrArea) {
            respFilterBean?.area?.let {
                if(it.isNotEmpty()){
                    it[0].checked= true
                    findViewById<TextView>(R.id.tv_campus).text= "校区"
                }

            }
        }
        respFilterBean?.area?.let {
            if (it.isNotEmpty()) {
                areaList?.clear()
                areaList = respFilterBean?.area as MutableList<RespArea>?
            }
        }
        //初始化
        Log.e("info","获取上传条件3")
        var firsrSubject= false
        respFilterBean?.subject?.forEachIndexed{index, bean ->
            if(reqSearch?.subject_id== bean.subject_id){
                // As with campuses, a match on the first subject counts as no match; the fallback
                // then checks that same first entry and shows the default label.
                if(index!=0){
                    bean.checked= true
                    findViewById<TextView>(R.id.tv_subject).text= bean.subject_name
                    firsrSubject= true
                }

            }else{
                bean.checked= false
            }
        }
        //没有适合的
        if(!firsrSubject) {
            respFilterBean?.subject?.let {
                if(it.isNotEmpty()){
                    it[0].checked= true
                    findViewById<TextView>(R.id.tv_subject).text= "学科"
                }
            }
        }
        respFilterBean?.subject?.let {
            if(it.isNotEmpty()){
                subjectList?.clear()
                subjectList= respFilterBean?.subject as MutableList<RespSubject>?
            }
        }

        Log.e("info","获取上传条件4学科${subjectList?.size}")
        var firsrSeason= false
        respFilterBean?.season?.forEachIndexed{index, bean1 ->
            if(reqSearch?.st_id== bean1.st_id){
                // Seasons follow the subject rule: a match at index 0 ends with the first season
                // checked and the default label.
                if(index!=0){
                    bean1.checked= true
                    findViewById<TextView>(R.id.tv_season).text= bean1.st_name
                    firsrSeason= true
                }

            }else{
                bean1.checked= false
            }
        }

        //没有适合的
        if(!firsrSeason) {
            respFilterBean?.season?.let {
                if(it.isNotEmpty()){
                    it[0].checked= true
                    findViewById<TextView>(R.id.tv_season).text= "季节"
                }
            }
        }
        respFilterBean?.season?.let {
            if(it.isNotEmpty()){
                seasonList?.clear()
                seasonList= respFilterBean?.season as MutableList<RespSeason>?
            }
        }
        Log.e("info","获取上传条件5")
        // Class types and class times count a match at any index, the first included; with no
        // match, the first entry is checked.
        var firsrclassType= false
        respFilterBean?.classType?.forEach{
            if(reqSearch?.ct_id== it.ct_id){
                it.checked= true
                firsrclassType= true

            }else{
                it.checked= false
            }
        }
        //没有适合的
        if(!firsrclassType) {
            respFilterBean?.classType?.let {
                if(it.isNotEmpty()){
                    it[0].checked= true
                }
            }
        }
        respFilterBean?.classType?.let {
            if(it!= null&& it.isNotEmpty()){
                historyList.clear()
                historyList= it as MutableList<RespClassType>
                historyTagAdapter?.onlyAddAll("class", historyList)
                val itemHeight=  historyTagAdapter?.getOneViewHeight()?: 0
                val scroll = findViewById<ScrollView>(R.id.scroll)
                val layoutParams = scroll?.layoutParams
                // Same three-rows-plus-55-px height as in success.
                layoutParams?.height= itemHeight* 3+55
            }
        }
        Log.e("info","获取上传条件6")
        var firsrTime= false
        respFilterBean?.classTime?.forEach{
            if(reqSearch?.class_week_val== it.class_week_val){
                it.checked= true
                firsrTime= true
            }else{
                it.checked= false
            }
        }
        //没有适合的
        if(!firsrTime) {
            respFilterBean?.classTime?.let {
                if(it.isNotEmpty()){
                    it[0].checked= true
                }
            }
        }
        respFilterBean?.classTime?.let {
            if(it!= null&& !it.isNullOrEmpty()){
                historyTimeList.clear()
                historyTimeList= it as MutableList<RespClassTime>
                Log.e("info","时间集合list${historyTimeList.size}")
                historyTagTimeAdapter?.onlyAddAll("time", historyTimeList)
            }
        }

        Log.e("info","获取上传条件7")
        // Flags other than "0" or "1", null included, leave the switch as it is.
        if(reqSearch?.class_is_full == "0"){
            findViewById<Switch>(R.id.sw_class).isChecked= false
        }else if(reqSearch?.class_is_full == "1"){
            findViewById<Switch>(R.id.sw_class).isChecked = true
        }
        if(reqSearch?.class_is_integral == "0"){
            findViewById<Switch>(R.id.sw_hideSchool).isChecked= false
        }else if(reqSearch?.class_is_integral == "1"){
            findViewById<Switch>(R.id.sw_hideSchool).isChecked = true
        }
        Log.e("info","获取上传条件8")
        // The refresh runs last, from page 1, after every filter view reflects reqSearch.
        pageCount = 1
        getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
        Log.e("info","获取上传条件9")
    }
}
