/*
 * Shows a paged list of learning resources that can be filtered by subject, season and resource
 * type. Loading runs in two steps: getDatas fetches the filter options, then initStatus selects
 * the first entry of each group into reqSearch, and getDataFromServer requests page 1 with those
 * filters. Pull-to-refresh resets curPage to 1, load-more advances it, and a failed load-more
 * steps it back. Each filter bar opens a popup whose selection updates reqSearch and the checked
 * flags, then reloads page 1. dataList is shared with the adapter and changed in place, so the
 * adapter only needs notifyChange.
 */
package com.braviro.BraviRoApp.ui.activity.resource

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.LearnResourcesTypeBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespSeason
import com.braviro.BraviRoApp.bean.RespSubject
import com.braviro.BraviRoApp.data.protocol.LearningResource
import com.braviro.BraviRoApp.ui.activity.BaseActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.dialog.PopResourceScreentDialog
import com.braviro.BraviRoApp.widgets.dialog.PopSeasonDialog
import com.braviro.BraviRoApp.widgets.dialog.PopSubjectDialog
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_learn_resources.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LearnResourceActivity : BaseActivity() {
    var mLoadingDialog: ProgressDialog? = null
    /**
     * This is the same list instance handed to LearnResourceAdapter in initView, so it must be
     * cleared and filled in place and never reassigned.
     */
    private var dataList: ArrayList<LearningResource> = ArrayList()
    /**
     * Holds the currently selected subject, season and type ids; getDataFromServer sends each one
     * only when it is non-empty.
     */
    private var reqSearch: ReqSearch? = null
    /**
     * 1-based page number. It is incremented before a load-more request and decremented again if
     * that request fails, so the next attempt asks for the same page.
     */
    private var curPage = 1
    /**
     * Page size sent as rowNum with each list request.
     */
    private val rowNum = 10
    private var adapter: BaseRecyclerAdapter<LearningResource>? = null
    private var popScreenDialog: PopResourceScreentDialog? = null
    private var popSeasonDialog: PopSeasonDialog? = null
    private var popSubjectDialog: PopSubjectDialog? = null
    /**
     * These three lists are the same objects as the groups in respFilterBean, because the cast
     * does not copy. A popup position therefore indexes the same element whose checked flag the
     * *Status methods change.
     */
    private var typeList: MutableList<LearnResourcesTypeBean>? = null
    private var seasonList: MutableList<RespSeason>? = null
    private var subjectList: MutableList<RespSubject>? = null
    /**
     * Filter options returned by getLearnScreenType. It stays null until that call succeeds, and
     * the *Status methods do nothing while it is null.
     */
    private var respFilterBean: RespFilter? = null
    override fun setContentView(savedInstanceState: Bundle?): Int = R.layout.activity_learn_resources

    override fun initView() {
        // Prevents a second registration if initView runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        reqSearch = ReqSearch()
        tv_title.text = "学习资源"
        mLoadingDialog = ProgressDialog(this)
        mLoadingDialog?.setLoadingText("加载中...")
        statusView.showContent()
        rl_recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = LearnResourceAdapter(this, dataList, R.layout.item_learn_resources)
        rl_recyclerView.adapter = adapter
        // Retry reruns the whole initData chain, which fetches the filters again and reinstalls
        // the refresh listener.
        statusView.setOnRetryClickListener(View.OnClickListener {
            initData()
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener(this)
        ll_subject.setOnClickListener(this)
        ll_season.setOnClickListener(this)
        ll_type.setOnClickListener(this)
    }

    override fun initData() {
        // Filters must be loaded first, because getDatas starts the first list request only after
        // initStatus has filled reqSearch.
        getDatas()
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableAutoLoadMore(true)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts at page 1, and the REFRESH branch replaces dataList instead
                // of appending to it.
                curPage = 1
                getDataFromServer(ConstantUtils.RefreshOrLoadmore.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page moves forward before the request. getDataFromServer steps it back on
                // failure or on a non-200 code.
                curPage++
                getDataFromServer(ConstantUtils.RefreshOrLoadmore.LOADMORE)
            }
        })
    }

    /**
     * Returns without any request or UI change when the user is not logged in. The loading dialog
     * shown here is dismissed by this callback on error, or by the list request's callback once
     * the chain succeeds.
     */
    private fun getDatas() {
        if (!UserUtils.isLogin(this)) {
            return
        }
        mLoadingDialog?.show()
        val params = LinkedHashMap<String, String?>()
        params["stu_id"] = UserUtils.getStuId(this)
        val requestBody = HttpUtils.createRequestBody(params)
        val api = HttpUtils.getApiManager()
        api.getLearnScreenType(requestBody)
            .enqueue(object : Callback<Mobile<RespFilter>> {
                override fun onFailure(call: Call<Mobile<RespFilter>>, t: Throwable) {
                    mLoadingDialog?.dismiss()
                    // The final true enables the retry button, whose listener from initView calls
                    // initData again.
                    statusView.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)

                }

                override fun onResponse(
                    call: Call<Mobile<RespFilter>>,
                    response: Response<Mobile<RespFilter>>?
                ) {
                    // Only a 200 code initializes the filters and chains the first list request.
                    // The loading dialog stays up until that request's callback dismisses it.
                    if (response?.body()?.code == 200) {
                        respFilterBean = response.body()!!.data
                        initStatus()
                        statusView.showContent()
                        getDataFromServer(ConstantUtils.RefreshOrLoadmore.REFRESH)
                    } else {
                        mLoadingDialog?.dismiss()
                        ToastUtils.toastShowLong(this@LearnResourceActivity, "获取数据异常")
                    }
                }
            })
    }

    /**
     * Builds the form parameters from the student id, curPage, rowNum and any non-empty filter
     * ids. For example, with curPage 2, a season id "s1" and an empty type id, it sends stu_id,
     * curPage "2", rowNum "10" and st_id "s1", with no res_type_id. Returns silently when there is
     * no student id.
     */
    private fun getDataFromServer(status: ConstantUtils.RefreshOrLoadmore) {
        if (UserUtils.getStuId(this).isNullOrEmpty()){
            return
        }
        val params = LinkedHashMap<String, String?>()
        params["stu_id"] = UserUtils.getStuId(this)
        params["curPage"] = curPage.toString()
        params["rowNum"] = rowNum.toString()
        if (!reqSearch?.class_subject_id.isNullOrEmpty()) {
            params["subject_id"] = reqSearch?.class_subject_id ?: ""
        }
        if (!reqSearch?.class_season_id.isNullOrEmpty()) {
            params["st_id"] = reqSearch?.class_season_id ?: ""
        }
        if (!reqSearch?.res_type_id.isNullOrEmpty()) {
            params["res_type_id"] = reqSearch?.res_type_id ?: ""
        }
        val requestBody = HttpUtils.createRequestBody(params)
        val api = HttpUtils.getApiManager()
        api.getLearnResouseList(requestBody)
            .enqueue(object : Callback<Mobile<List<LearningResource>>> {
                override fun onFailure(call: Call<Mobile<List<LearningResource>>>, t: Throwable) {
                    // Undoes the increment from onLoadMore so the failed page can be requested
                    // again. The curPage > 1 check keeps the page from dropping below 1.
                    if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE && curPage > 1) {
                        curPage--
                    }
                    refreshAndLoadMoreFinish()
                    mLoadingDialog?.dismiss()
                }

                override fun onResponse(
                    call: Call<Mobile<List<LearningResource>>>,
                    response: Response<Mobile<List<LearningResource>>>?
                ) {
                    // Stops the spinners for both refresh and load-more, whichever one started
                    // this request.
                    refreshAndLoadMoreFinish()
                    mLoadingDialog?.dismiss()
                    if (response?.body()?.code == 200) {
                        val list = response.body()!!.data
                        // A refresh with items replaces the whole list. An empty or null first
                        // page shows the empty-state view instead.
                        if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) {
                            if (list != null && list?.size!! > 0) {
                                statusView.showContent()
                                dataList.clear()
                                dataList.addAll(list)
                                adapter?.notifyChange(dataList)
                            } else {
                                statusView.showEmpty(R.drawable.icon_learning_resource_empty, "您还没有学习资源哦~", "", false)
                            }
                        } else if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                            // Load-more appends to the existing rows. An empty page only shows a
                            // "no more data" toast.
                            if (list != null && list.size > 0) {
                                dataList.addAll(list)
                                adapter?.notifyChange(dataList)
                            } else {
                                ToastUtils.toastShowShort(this@LearnResourceActivity, "没有更多数据了")
                            }
                        }
                    } else {
                        // A non-200 code rolls back the page the same way onFailure does.
                        if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE && curPage > 1) {
                            curPage--
                        }
                        ToastUtils.toastShowLong(this@LearnResourceActivity, response?.body()?.message.toString())
                    }
                }
            })
    }

    /**
     * For each group that is non-null and non-empty, keeps a reference to the list, marks its
     * first item checked and copies that item's id into reqSearch. This makes the first list
     * request already filtered by the first season, subject and type. A group that is null or
     * empty leaves its list field and its reqSearch id unchanged.
     */
    private fun initStatus() {
        if (null != respFilterBean) {
            if (null != respFilterBean?.season && respFilterBean?.season!!.size > 0) {
                seasonList?.clear()
                seasonList = respFilterBean?.season as MutableList<RespSeason>?
                respFilterBean?.season!![0].checked = true
                reqSearch?.class_season_id = respFilterBean?.season!![0].st_id
            }
            if (null != respFilterBean?.subject && respFilterBean?.subject!!.size > 0) {
                subjectList?.clear()
                subjectList = respFilterBean?.subject as MutableList<RespSubject>?
                respFilterBean?.subject!![0].checked = true
                reqSearch?.class_subject_id = respFilterBean?.subject!![0].subject_id
            }
            if (null != respFilterBean?.type && respFilterBean?.type!!.size > 0) {
                typeList?.clear()
                typeList = respFilterBean?.type as MutableList<LearnResourcesTypeBean>?
                respFilterBean?.type!![0].checked = true
                reqSearch?.res_type_id = respFilterBean?.type!![0].res_type_id
            }
        }
    }

    /**
     * Each filter bar highlights its label, turns its arrow up and builds a fresh popup over the
     * current list. Choosing an item stores the id in reqSearch, moves the checked mark, updates
     * the label and reloads from page 1. Dismissing the popup restores all three labels through
     * setImageStatus.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.ll_subject -> {
                tv_subject.setTextColor(resources.getColor(R.color.color_11a665))
                tv_subject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                popSubjectDialog = PopSubjectDialog(this, object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        val subjectId = subjectList?.get(position)?.subject_id
                        reqSearch?.class_subject_id = subjectId
                        subjectStatus(position)
                        tv_subject.text = subjectList?.get(position)?.subject_name
                        popSubjectDialog?.dismiss()
                        // A new filter invalidates the loaded pages, so paging restarts at 1 and
                        // the REFRESH branch replaces the list.
                        curPage = 1
                        mLoadingDialog?.show()
                        getDataFromServer(ConstantUtils.RefreshOrLoadmore.REFRESH)
                    }
                }, subjectList?.size ?: 0).setList(subjectList)
                popSubjectDialog?.showAsDropDown(view)
                popSubjectDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        setImageStatus()
                    }

                })
            }
            R.id.ll_season -> {
                tv_season.setTextColor(resources.getColor(R.color.color_11a556))
                tv_season.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                // PopSeasonDialog takes the item count before the listener, in a different
                // argument order from the other two popups.
                popSeasonDialog = PopSeasonDialog(this, seasonList?.size ?: 0, object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        val seasonId = seasonList?.get(position)?.st_id
                        reqSearch?.class_season_id = seasonId
                        seasonStatus(position)
                        tv_season.text = seasonList?.get(position)?.st_name
                        popSeasonDialog?.dismiss()
                        curPage = 1
                        mLoadingDialog?.show()
                        getDataFromServer(ConstantUtils.RefreshOrLoadmore.REFRESH)
                    }
                }).setList(seasonList)
                popSeasonDialog?.showAsDropDown(view)
                popSeasonDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        setImageStatus()
                    }

                })
            }
            R.id.ll_type -> {
                tv_type.setTextColor(resources.getColor(R.color.color_11a556))
                tv_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                popScreenDialog = PopResourceScreentDialog(this, object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        val typeId = typeList?.get(position)?.res_type_id
                        tv_type.text = typeList?.get(position)?.res_type_name
                        reqSearch?.res_type_id = typeId
                        typeStatus(position)
                        popScreenDialog?.dismiss()
                        curPage = 1
                        mLoadingDialog?.show()
                        getDataFromServer(ConstantUtils.RefreshOrLoadmore.REFRESH)
                    }
                }, typeList?.size ?: 0).setList(typeList)
                popScreenDialog?.showAsDropDown(view)
                popScreenDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        setImageStatus()
                    }

                })
            }
        }
    }

    /**
     * Resets all three labels, not just the one whose popup closed, so only one bar ever appears
     * active.
     */
    private fun setImageStatus() {
        setTextColor333333()
        tv_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        tv_season.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        tv_subject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
    }

    private fun setTextColor333333() {
        tv_type.setTextColor(resources.getColor(R.color.color_333333))
        tv_season.setTextColor(resources.getColor(R.color.color_333333))
        tv_subject.setTextColor(resources.getColor(R.color.color_333333))
    }

    /**
     * Keeps a single selection: only the item at position ends up checked. For example, position 2
     * in four seasons gives false, false, true, false. The season list must be non-null whenever
     * respFilterBean is set.
     */
    private fun seasonStatus(position: Int) {
        if (null != respFilterBean) {
            if (respFilterBean?.season!!.size > 0) {
                respFilterBean?.season?.forEachIndexed { index, respSeason ->
                    respFilterBean?.season!![index].checked = position == index
                }

            }
        }
    }

    /**
     * Same single-selection rule as seasonStatus, applied to the subject group.
     */
    private fun subjectStatus(position: Int) {
        if (null != respFilterBean) {
            if (respFilterBean?.subject!!.size > 0) {
                respFilterBean?.subject?.forEachIndexed { index, subject ->
                    respFilterBean?.subject!![index].checked = position == index
                }
            }
        }
    }

    /**
     * Same single-selection rule as seasonStatus, applied to the type group.
     */
    private fun typeStatus(position: Int) {
        if (null != respFilterBean) {
            if (respFilterBean?.type!!.size > 0) {
                respFilterBean?.type?.forEachIndexed { index, type ->
                    respFilterBean?.type!![index].checked = position == index
                }
            }
        }
    }

    /**
     * Both calls are made because one callback serves refresh and load-more requests alike.
     */
    private fun refreshAndLoadMoreFinish() {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
        // Closes the loading dialog so it is not left showing after the activity is destroyed.
        mLoadingDialog?.dismiss()
    }
}
