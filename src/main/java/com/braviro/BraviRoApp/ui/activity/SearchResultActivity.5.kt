package com.braviro.BraviRoApp.ui.activity

import android.support.v4.widget.DrawerLayout
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespSubject
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.umeng.analytics.MobclickAgent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchResultActivity : BaseActivity(), AdapterView.OnItemClickListener{

    /**
     * One-based page number sent as curPage; with rowNum 10, page 3 covers rows 21 to 30.
     */
    private var pageCount = 1
    private var reqSearch: ReqSearch? = null
    private var grade_id: String? = null
    private var gt_id: String? = null
    private var respFilterBean: RespFilter? = null
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        MobclickAgent.onEvent(this,"49")
        // takeIf stops a position past the end of the list; a missing class_id opens the detail
        // screen with an empty id.
        adapter?.getmList()?.takeIf { position <= it.lastIndex  }?.get(position)?.run {
            SchemeNavigator.gotoCourseDetailActivity(this@SearchResultActivity, class_id ?: "")
        }
    }

    private var adapter: BaseRecyclerAdapter<RespCourse.RespCourseChild2>? = null
    private val dataList = mutableListOf<RespCourse.RespCourseChild2>()
    private var respFilterType = "10001"
    private var city_id = ""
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
        // With type "10003" grade_id is left out and gt_id is fixed; otherwise both are always
        // sent, as empty strings when no search request is set.
        if (respFilterType != "10003") {
            paramsMap["gt_id"] = this.reqSearch?.gt_id ?: ""
            paramsMap["grade_id"] = this.reqSearch?.grade_id ?: ""
        }else{
            paramsMap["gt_id"] = "21de22548be44186a02b9ebf903d478c"
        }
        // Optional filters are added only when non-empty, so blank values never reach the server
        // as keys.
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
                // Called before any branch so the refresh or load-more indicator stops whether the
                // reply succeeds, fails or has no body.
                refreshAndLoadMoreFinish()
                if (response != null) {
                    if (response.body() != null && response.body()!!.code == 200) {
                        // Only a successful search closes the right-hand filter drawer; on any
                        // failure it stays open with the chosen filters.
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
                // The full-screen error view appears only while on the first page; on later pages
                // the loaded list stays visible and only the toast is shown.
                if (pageCount == 1) {
                    findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                            R.drawable.icon_net_faile,
                            "网络未连接，请检查您的网络设置",
                            "点击刷新", true)
                }
                ToastUtils.toastShowShort(this@SearchResultActivity, response?.body()?.message ?: "")
            }

            override fun onFailure(call: Call<Mobile<List<RespCourse.RespCourseChild2>>>?, t: Throwable?) {

                // On failure the page counter steps back one, never below 1, so the next load asks
                // for the same page again instead of skipping it.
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
     * REFRESH replaces the list, anything else appends. An empty refresh shows the no-results view
     * without clearing dataList; an empty later page only shows a toast.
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
     * Leaves exactly one area checked (the one at position) and at most one of its children; a
     * childPosition outside that area's children leaves all of them unchecked. area must be
     * non-null once respFilterBean is set.
     */
    private fun campusStatus(position: Int, childPosition: Int) {
        if (this.respFilterBean == null) return
        val area = this.respFilterBean!!.area!!
        if (area.size > 0) {
            for (i in area.indices) {
                val level = area[i]
                if (position == i) {
                    level.isChecked = true
                } else {
                    level.isChecked = false
                }
                val size = level.child.size
                for (j in 0 until size) {
                    if (position == i && childPosition == j) {
                        level.child[childPosition].isChecked = true
                    } else {
                        level.child[j].isChecked = false
                    }
                }
            }
        }
    }


    private var subjectList: List<RespSubject>? = null

    private fun getDatasSbuject(gt_id: String?) {
        val paramsMap = mutableMapOf<String, String>()
        paramsMap["gt_id"] = gt_id.toString()
        val call = HttpUtils.getApiManager4().getSubject(paramsMap)
        call.enqueue(object : Callback<Mobile<List<RespSubject>>> {
            override fun onResponse(call: Call<Mobile<List<RespSubject>>>?, response: Response<Mobile<List<RespSubject>>>?) {
                if (response != null) {
                    if (response.body() != null && response.body()!!.code == 200) {
                        val data = response.body()?.data
                        // A 200 reply with null data returns without starting a search or showing
                        // the error view.
                        if (data != null) {
                            subjectList = data
                            // Subjects must be stored before filter state is reset, and the
                            // first-page search starts only after that.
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



}
