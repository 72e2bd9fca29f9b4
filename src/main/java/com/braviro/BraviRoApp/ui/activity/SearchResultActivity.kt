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

import java.util.Timer

/**
 * Search result screen. Launch extras seed the search request and filters, a list shows the
 * matching courses with paged loading, and a floating share button sits over the list.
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

    private var subjectList: List<RespSubject>? = null
    private var areaList: List<RespArea>? = null
    private var seasonList: List<RespSeason>? = null
    private var gtnameList: List<RespGtname>? = null
    private var grade_id: String? = null
    private var gt_id: String? = null
    private var gt_name: String? = null
    private var grade_name: String? = null
    private var app_area_id = ""
    private var term_id = ""
    private var app_campus_id = ""
    private var app_indx_cat_param = ""
    private var seasionBoolean = false
    private var respFilterType = "10001"
    private var reqSearch: ReqSearch? = null
    private var adapter: BaseRecyclerAdapter<RespCourse.RespCourseChild2>? = null
    private var dataList: MutableList<RespCourse.RespCourseChild2> = mutableListOf()
    private var pageCount = 1
    private var fromWhere: String = ""
    private var historyTagAdapter: SearchResultTagAdapter<RespClassType>? = null
    private var historyList: MutableList<RespClassType> = mutableListOf()
    private var historyTimeList: MutableList<RespClassTime> = mutableListOf()
    private var historyTagTimeAdapter: SearchResultTagAdapter<RespClassTime>? = null
    private var respFilterBean: RespFilter? = null
    private var searchWords: String = ""
    var startY: Float = 0.toFloat()
     var isShowFloatImage=true //  是否显示浮动按钮
    var upTime: Long = 0
    var timer: Timer? = null
    private var ta: TranslateAnimation? = null
    private var subjectName: String? = null
    private var city_id = ""
    private var canSetSubjectID = true
    private var mTencent: Tencent? = null
    private val shareInter = ShareFactory.getPlatForm(this, SharePLatform.TYPE_WECHAT)
    private var dialog: ChooseShareDialog? = null
    private var popCampusDialog: PopCampusDialog? = null
    private var popGradeDialog: PopGradeDialog? = null
    private var popSeasonDialog: PopSeasonDialog? = null
    private var popSubjectDialog: PopSubjectDialog? = null

    override fun layoutId(): Int {
        return R.layout.activity_search_result
    }

    override fun initView() {
        StatusBarUtil.setColorForDrawerLayout(this, drawerLayout, -1, 0)
        historyTagAdapter = SearchResultTagAdapter(this)
        flowLayout.adapter = historyTagAdapter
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
        adapter = CourseAdapter(this, dataList, R.layout.item_course3, this)
        rv_course.adapter = adapter
        smartRefreshLayout.setEnableRefresh(true)//启用刷新
        smartRefreshLayout.setEnableLoadMore(true)//启用加载更多
        fromWhere = intent?.getStringExtra(FROM_WHERE).orEmpty()
        if (fromWhere != "SearchActivity") {
            // When launched from "SearchActivity" the request stays null, so every reqSearch?.
            // assignment below is skipped for that entry point.
            reqSearch = ReqSearch()
        }
        // A missing extra falls back to "10001" here, but an empty string passes through and is
        // only reset further down.
        respFilterType = intent.getStringExtra(RESP_FILTER_TYPE) ?: "10001"
        app_campus_id = intent.getStringExtra("app_campus_id") ?: ""
        app_area_id = intent.getStringExtra("app_area_id") ?: ""
        term_id = intent.getStringExtra(ID) ?: ""
        searchWords = intent?.getStringExtra(SEARCH_WORD) ?: ""
        app_indx_cat_param = intent?.getStringExtra(APP_INDEX_CAT_PARAM) ?: ""
        // Fallback order is the intent extra, then the stored city id, then an empty string.
        city_id = intent.getStringExtra(CITY) ?: UserUtils.getCityId(this) ?: ""
        val str = SPUtils.getStringPreference(this, "JuRenApp", "UserMessageBean", "") //转bean
        // Gson returns null for an empty string, so a missing stored user skips the block below.
        val userMessageBean = Gson().fromJson<UserMessageBean>(str, UserMessageBean::class.java)
        if (userMessageBean != null) {
            if (userMessageBean.stu_grade_name != null) {
                tv_grade.text = userMessageBean.stu_grade_name
            }
            // The grade id is copied even when the grade name is null, so the request can carry a
            // grade that the label does not show.
            reqSearch?.grade_id = userMessageBean?.stu_grade_id
            this.reqSearch?.gt_id = this.gt_id
        }

        // Runs before the empty-string reset below. An empty type is not "10003", so the grade
        // filter stays visible.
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

        // Both switches must be set before the flags below are read from them. For other entry
        // points they keep their layout state.
        if (fromWhere != "SearchActivity") {
            sw_class.isChecked = true
            sw_hideSchool.isChecked = true
        }
        //全部班级
        this.reqSearch?.class_is_full = (if (sw_class.isChecked) "1" else "0")
        //隐藏自营
        this.reqSearch?.class_is_integral = (if (sw_hideSchool.isChecked) "1" else "0")

        // Any fromWhere value not listed here starts no load. The loading view is still shown
        // after this block.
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
            ConstantUtils.HOME_FRAGMENT_ITEMS -> {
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
                // This branch needs a term id from the ID extra. Without one, only a toast is
                // shown and nothing is requested.
                if (term_id.isNotEmpty()) {
                    getSerachTerm()
                } else {
                    ToastUtils.toastShowShort(this, "term_id为空")
                }

            }
            ConstantUtils.RED_ENVELOPE_ACTIVITY -> {
                getAllFilterData()
            }
            ConstantUtils.CAMPUS_DESTIAL_ACTIVITY -> {
                // Campus and area overwrite the request only when present, and they are set before
                // getAllFilterData runs so that call sees them.
                if (app_campus_id.isNotEmpty()) {
                    reqSearch?.dept_id = app_campus_id
                }
                if (app_area_id.isNotEmpty()) {
                    reqSearch?.area_id = app_area_id
                }
                getAllFilterData()
            }

        }
        statusView.showLoading()

    }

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
                // The page number advances before the request, so the first load-more asks for
                // page 2.
                pageCount++
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.LOADMORE)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts from page 1.
                pageCount = 1
                statusView?.showLoading()
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)

            }
        })
        rv_course.setOnTouchListener(SearchResultTouchListener(this))
    }

    internal fun hideFloatImage() {
        // The flag is cleared before animating, so later checks see the hidden state right away.
        isShowFloatImage=false
        // Slide distance is a 15dp margin plus half the button width. For example, at density 3
        // with a 120px-wide button, this is 45 + 60 = 105px.
        val disTranslation = DensityUtils.dp2px(15f) + (ivShare.layoutParams.width / 2)
        ta = TranslateAnimation(0F, disTranslation.toFloat(), 0F, 0F)
        ta?.duration = 500
        // fillAfter keeps the button at its shifted position after the 500ms animation instead of
        // snapping back.
        ta?.fillAfter = true
        ivShare?.startAnimation(ta)
        ivShare?.alpha = 0.3f
    }
}
