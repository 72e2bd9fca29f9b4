/*
 * Shows one page-by-page list of the signed-in student's courses, filtered by the status string it
 * is created with. newInstance packs the position, status and title into the arguments, and
 * initView reads them back. initView then builds the adapter over listData and loads page 1, or
 * opens the login screen if no student id is stored. Pull-to-refresh and load-more change
 * pagerNumber and call getDataFromServer again. The provider's callbacks then change listData in
 * place and switch statusView between the content, the empty message and the network-error
 * message.
 */
package com.braviro.BraviRoApp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MyCourseBean
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.mycourse.MyCourseProvider
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.adapter.MyCourseAdapter
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.bellevex.JswApp.fragments.BaseFragment
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_my_course.*

/**
 * 我的课  分页
 *
 */
class MyCourseFragment: BaseFragment() {
    companion object {
        private const val KEY_STATUS = "KEY_STATUS"
        private const val CLASS_STATUS = "class_status"
        private const val CLASS_TITLE_NAME = "class_title_name"

        /**
         * The three bundle keys must match the ones initView reads, or the fragment falls back to
         * position 0 and empty strings.
         */
        fun newInstance(position: Int, classStatus: String, classTitleName: String): MyCourseFragment {
            val fragment =
                MyCourseFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_STATUS, position)
            bundle.putString(CLASS_STATUS, classStatus)
            bundle.putString(CLASS_TITLE_NAME, classTitleName)
            fragment.arguments = bundle
            return fragment
        }
    }

    // The adapter is given this list once when it is built, so later pages are cleared or appended
    // into this same list instead of assigning a new one.
    private var listData: ArrayList<MyCourseBean> = arrayListOf()
    /** 页码  */
    private var pagerNumber = 1
    private var mPosition: Int? = 0
    private var mLoadingDialog: ProgressDialog? = null
    private var mAdapter: MyCourseAdapter? = null
    private var myCourseProvider: MyCourseProvider? = null
    private var stu_id: String? = null
    private var mClassStatus: String? = null
    private var classTitleName: String? = null

    override fun getContentView(): Int { return R.layout.fragment_my_course }

    override fun initView() {
        myCourseProvider = MyCourseProvider()
        mLoadingDialog = ProgressDialog(activity!!).apply { setLoadingText("加载中...") }
        mPosition = arguments?.getInt(KEY_STATUS)
        // The empty-string fallbacks stop the later !! calls on mClassStatus and classTitleName
        // from throwing when arguments are missing.
        mClassStatus = arguments?.getString(CLASS_STATUS)?: ""
        classTitleName = arguments?.getString(CLASS_TITLE_NAME)?: ""
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        //课程列表
        mAdapter = MyCourseAdapter(activity, listData, mClassStatus!!, classTitleName!!)
        recyclerView?.adapter = mAdapter
        // A missing or empty student id skips the request, opens LoginActivity and closes the host
        // activity.
        stu_id = UserUtils.getStuId(activity!!)?: ""
        if (!stu_id.isNullOrEmpty()) {
            getDataFromServer()
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
            activity?.finish()
        }
    }

    override fun initListener() {
        // 上拉刷新和加载更多
        srl_course?.setEnableLoadMore(true)//是否开启加载
        srl_course?.setEnableRefresh(true)//是否开启刷新
        //条目点击监听
        mAdapter?.setOnItemClickListener(object : MyCourseAdapter.OnItemClickListener {

            override fun onClick(position: Int, data: MyCourseBean) {
                MobclickAgent.onEvent(activity, "78")
                SchemeNavigator.goCourseDetailsActivity(activity!!, data.class_id?: "")
            }
        })
    }

    override fun initData() {
        //上拉下拉监听
        srl_course?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes the success callback clear the old rows before adding
                // the fresh ones.
                pagerNumber = 1
                getDataFromServer()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number goes up before the request, and the failure callback takes it
                // back down; for example, a failed load of page 3 leaves pagerNumber at 2, so the
                // next load-more asks for page 3 again.
                pagerNumber++
                getDataFromServer()
            }
        })
        statusView?.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v : View) {
                getDataFromServer()
            }
        })
    }

    // Sends the current pagerNumber, status and student id; the first lambda handles failure and
    // the second receives the list for that page.
    private fun getDataFromServer() {
            myCourseProvider?.getMyCourseList(activity!!, pagerNumber, mClassStatus.toString(), stu_id.toString(),
                { msg ->
                    mLoadingDialog?.dismiss()
                    refreshAndLoadMoreFinish()
                    // Page 1 is never rolled back, so a failed refresh keeps the page at 1.
                    if (pagerNumber > 1) pagerNumber--
                    //直接修改UI
                    statusView?.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
                },
                {   if (pagerNumber == 1) listData.clear()//如果是刷新，清除之前数据
                    // An empty later page adds nothing and keeps the rows already shown, while an
                    // empty page 1 leaves the list empty and brings up the "暂无课程" view.
                    if (it.isNotEmpty()) listData.addAll(it)
                    mAdapter?.notifyDataSetChanged()
                    //没有数据的时候显示view
                    setStatusView()
                })
    }

    // Every successful load ends here, so the dialog closes and both refresh and load-more
    // indicators stop before the view is chosen from whether listData is empty.
    private fun setStatusView() {
        mLoadingDialog?.dismiss()
        refreshAndLoadMoreFinish()
        if (listData.isEmpty()) {
            statusView?.showEmpty(R.drawable.icon_shopping_empty, "暂无课程", "", false)
        }else{
            statusView?.showContent()
        }
    }

    private fun refreshAndLoadMoreFinish() {
        // Both finish calls are made because the same path serves refresh and load-more, and the
        // code does not track which gesture started the request.
        srl_course?.finishRefresh()
        srl_course?.finishLoadMore()
    }
    override fun onClick(v: View) {}
}
