package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespClassTime
import com.braviro.BraviRoApp.bean.RespClassType
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SearchResultTagAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.widgets.MultipleStatusView

/**
 * 搜索结果展示页面
 *
 */
class SearchResultActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var fromWhere: String? = null
    private var respFilterType: String = "10001"
    private var adapter: BaseRecyclerAdapter<RespCourse.RespCourseChild2>? = null
    private var pageCount: Int = 1
    private var app_area_id: String? = null
    private var app_campus_id: String? = null
    private var grade_id: String? = null
    private var gt_id: String? = null
    private var historyTagAdapter: SearchResultTagAdapter<RespClassType>? = null
    private var historyTagTimeAdapter: SearchResultTagAdapter<RespClassTime>? = null
    private var reqSearch: ReqSearch? = null
    private var respFilterBean: RespFilter? = null
    private var searchWords: String? = null
    private var term_id: String? = null
    private var city_id: String = ""

    override fun initData() {
        // Retrying starts again from the first page.
        findViewById<MultipleStatusView>(R.id.statusView).setOnRetryClickListener(View.OnClickListener {
            pageCount = 1
            findViewById<MultipleStatusView>(R.id.statusView).showLoading()
            getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
        })
        findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerOpened(drawerView: View) {
                // Each time the drawer opens, it is re-synced from reqSearch, so it shows the
                // filters last applied rather than edits that were dropped.
                historyTagTimeAdapter?.setWeekDefaultSelect(reqSearch?.class_week_val ?: "")
                historyTagAdapter?.setClassType("class", reqSearch?.ct_id ?: "")
                findViewById<Switch>(R.id.sw_class).isChecked = reqSearch?.class_is_full == "1"
                findViewById<Switch>(R.id.sw_hideSchool).isChecked = reqSearch?.class_is_integral == "1"
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        closeAllPop()
        fromWhere = if (intent?.getStringExtra("from_where") != null) {
            intent.getStringExtra("from_where")
        } else {
            ""
        }
        // Only a return from "SearchActivity" keeps the previous ReqSearch, so its filters carry
        // over. Every other caller starts from an empty request.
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
        // The city falls back to the user's stored city, then to "" if that is null as well.
        city_id = (if (intent?.getStringExtra("city") != null) {
            intent?.getStringExtra("city")
        } else {
            UserUtils.getCityId(this)
        }) ?: ""
        // Gson returns null for the empty default, so with no stored user the grade fields in
        // reqSearch are left as they were.
        val json = SPUtils.getStringPreference(this, "JuRenApp", "UserMessageBean", "")
        val userMessageBean = Gson().fromJson<UserMessageBean>(json, UserMessageBean::class.java)
        if (userMessageBean != null) {
            if (userMessageBean.stu_grade_name != null) {
                findViewById<TextView>(R.id.tv_grade).text = userMessageBean.stu_grade_name
            }
            reqSearch?.grade_id = userMessageBean.stu_grade_id
            reqSearch?.gt_id = gt_id
        }
        // Type "10003" has no grade filter, so its row is hidden. The SearchActivity branch also
        // skips the grade sync for it.
        if (respFilterType == "10003") {
            findViewById<LinearLayout>(R.id.ll_grade).beGone()
        }
        // A missing or empty type is treated as "10001".
        if (respFilterType.isNullOrEmpty()) {
            respFilterType = "10001"
        }
        if (!searchWords.isNullOrEmpty()) {
            reqSearch?.keyword = searchWords
            findViewById<TextView>(R.id.etTopSearch).text = searchWords
            findViewById<ImageView>(R.id.iv_clear).beVisible()
        } else {
            // An empty keyword is sent as "" rather than null, and the placeholder text is shown.
            reqSearch?.keyword = ""
            findViewById<TextView>(R.id.etTopSearch).text = "搜索课程"
            findViewById<ImageView>(R.id.iv_clear)?.beGone()
        }
        if (fromWhere != "SearchActivity") {
            findViewById<Switch>(R.id.sw_class)?.isChecked = true//默认选择属性 隐藏已满班
            findViewById<Switch>(R.id.sw_hideSchool)?.isChecked = true//隐藏结课
        }
        // The switch state is what decides the request flags: "1" hides, "0" shows.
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
        // A fromWhere that matches no branch, including "", loads nothing.
        when (fromWhere) {
            ConstantUtils.CAMPUS_DESTIAL_ACTIVITY -> {
                if (!app_campus_id.isNullOrEmpty()) {
                    reqSearch?.dept_id = app_campus_id
                }
                if (!app_area_id.isNullOrEmpty()) {
                    reqSearch?.area_id = app_area_id
                }
            }
            ConstantUtils.HOME_FRAGMENT_ITEMS -> {
                getAllFilterData()
            }
            "SearchActivity" -> {//从搜索页面过来
                if (respFilterType != "10003") {//有年级年龄界面
                    // 按当前搜索条件同步年级年龄筛选项的选中状态
                    if (respFilterBean != null && respFilterBean!!.gtname!!.size > 0) {
                        for (i in respFilterBean!!.gtname!!.indices) {
                            respFilterBean!!.gtname!![i].isChecked = respFilterBean!!.gtname!![i].gt_id == reqSearch?.gt_id
                            for ((j, _) in respFilterBean!!.gtname!![i].child!!.withIndex()) {
                                respFilterBean!!.gtname!![i].child!!.get(j).isChecked = respFilterBean!!.gtname!![i].child!!.get(j).grade_id == reqSearch?.grade_id
                            }
                        }
                    }

                }
                // Coming back from the search page, the list is refreshed straight away and the
                // filter data already held is reused instead of being fetched again.
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
            }
            ConstantUtils.NEW_SCHEME_FILTER_ACTIVITY -> {
                // A term search needs the "id" extra. Without it, only a toast is shown.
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
}
