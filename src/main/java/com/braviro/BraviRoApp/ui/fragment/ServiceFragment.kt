/*
 * Builds the service tab as one RecyclerView fed by a flat list of mixed items that rebuild
 * assembles from separately loaded parts: the top course card, renewal, categories, the user's
 * courses, a filter header and paged search results. initData starts every load at once, and each
 * success stores its part and calls rebuild, so responses may arrive in any order. Picking a
 * subject, season or campus from the filter header updates reqSearch and reloads results from page
 * 1. Pull-to-refresh reloads everything, and load-more fetches the next page. Row taps come back
 * through click with a type code that picks the screen to open, and signed-out users are sent to
 * login for the personal screens.
 */
package com.braviro.BraviRoApp.ui.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespCat
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.servicebean.CityBean
import com.braviro.BraviRoApp.bean.servicebean.ContinueClassHorizontal
import com.braviro.BraviRoApp.bean.servicebean.MyCourseitem
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.service_home.ServiceHomeProvider
import com.braviro.BraviRoApp.interfaces.OnItemChildClickListener
import com.braviro.BraviRoApp.ui.activity.ClassNumberSearchActivity
import com.braviro.BraviRoApp.ui.activity.ClassScheduleCardActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.MyCourseActivity1
import com.braviro.BraviRoApp.ui.activity.SearchResultActivity
import com.braviro.BraviRoApp.ui.activity.resource.LearnResourceActivity
import com.braviro.BraviRoApp.ui.adapter.ServiceAdapter
import com.braviro.BraviRoApp.ui.fragment.service_fragment.datas_bean.ServiceDatas
import com.braviro.BraviRoApp.update_app.VersionUtils
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.widgets.dialog.PopCampusDialog
import com.braviro.BraviRoApp.widgets.dialog.PopSeasonDialog
import com.braviro.BraviRoApp.widgets.dialog.PopSubjectDialog
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.bellevex.JswApp.fragments.BaseFragment
import kotlinx.android.synthetic.main.fragment_service.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 服务页（MainActivity 第 0 页）：今日课程卡、续报、三个入口、我的课程、按学科/季节/校区筛选的课程列表，可切换城市。
 * 未登录时只显示空课程卡、入口与课程列表。
 */
class ServiceFragment : BaseFragment(), ServiceAdapter.OnPositionClick {
    var cityList: MutableList<CityBean>? = null
    /**
     * City names for the picker, in cityList order, each with a trailing "市" removed.
     */
    val cityListName = mutableListOf<String>()
    /**
     * Read from UserUtils in initView; requests fall back to a fixed default id when it is null.
     */
    var city_id: String? = null
    /**
     * The next page to request. A refresh resets it to 1, and only a non-empty page increments it,
     * so an empty page is requested again on the next load-more.
     */
    var pageCount = 1
    /** 是否需要刷新未登录页面 */
    var isNoLogin2 = false
    var serviceProvider: ServiceHomeProvider? = null

    private var filter: RespFilter? = null
    /**
     * Filter ids sent with every search; all four empty means no filter.
     */
    private val reqSearch = ReqSearch()
    /**
     * Header row holding the picked filter names. A new default instance replaces it whenever the
     * filters reset, and rebuild places whichever instance is current.
     */
    private var filterHead = ServiceDatas.CourseFilterHead()
    /**
     * First top item, or null to show the empty course card.
     */
    private var head: Any? = null
    private var renewal: ContinueClassHorizontal? = null
    private var categories: ArrayList<RespCat>? = null
    private var myCourses: MutableList<MyCourseitem>? = null
    /**
     * Search results from all pages loaded since the last refresh.
     */
    private val searchItems = mutableListOf<RespCourse.RespCourseChild2>()
    /**
     * The list given to ServiceAdapter; rebuild refills this same instance in place.
     */
    private val datas = mutableListOf<Any?>()
    private var adapter: ServiceAdapter? = null
    /**
     * The dropdown last shown from the filter header, dismissed once an option is picked.
     */
    private var pop: PopupWindow? = null

    override fun getContentView() = R.layout.fragment_service

    override fun initView() {
        serviceProvider = ServiceHomeProvider()
        city_id = UserUtils.getCityId(activity!!)
        rv_service.layoutManager = LinearLayoutManager(activity)
        adapter = ServiceAdapter(activity!!, datas).apply { setClickCallBack(this@ServiceFragment) }
        rv_service.adapter = adapter
        // The update check starts with the view, whether or not anyone is signed in.
        serviceProvider?.getUpdateVersion(activity!!, UpdateVersionCallback) { v ->
            val a = activity
            // an optional update ("1") is offered no more once "later" was chosen three times (UpdateDialogUtils counts them)
            val putOff = a != null && v?.appVersionNeedToUpdate == "1" && SPUtils.getStringPreference(a, "JuRenApp", "UpdateDialog", "") == "3"
            // Nothing is shown without an attached activity or an update flag, or when the
            // optional prompt has been put off.
            if (a != null && !v?.appVersionNeedToUpdate.isNullOrEmpty() && !putOff) VersionUtils.checkVersion(a, v!!, v.appVersionNeedToUpdate!!, v.appVersionPictureAddr ?: "", v.appVersionApkUrl ?: "")
        }
    }

    override fun initListener() {
        tvSwitchCity.setOnClickListener(this)
        tvLearnResource.setOnClickListener(this)
        // Retry reloads every part, not only the search list.
        statusView.setOnRetryClickListener(View.OnClickListener { initData() })
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = initData()
            override fun onLoadMore(refreshLayout: RefreshLayout) = getSearchItemDatas(ConstantUtils.RefreshOrLoadmore.LOADMORE)
        })
    }

    override fun initData() {
        val context = activity ?: return
        // The student id read here decides, in rebuild and click, which sections and actions need
        // a signed-in user.
        mUserID = UserUtils.getStuId(context)
        serviceProvider?.getCityList(context, {}, {
            cityList = it
            cityListName.clear()
            it.forEach { city -> cityListName.add(city.city_name?.removeSuffix("市") ?: "") }
            // The label shows the city matching city_id, if that city is in the list.
            it.firstOrNull { city -> city.city_id == city_id }?.let { city -> tvSwitchCity?.text = city.city_name?.removeSuffix("市") }
        })
        // A null category list is kept as empty, and rebuild then leaves it out.
        serviceProvider?.getClassificationListDatas(context, mUserID, {}, { categories = ArrayList(it ?: listOf()); rebuild() })
        // The filter options arrive in filterBeanSuccess, which resets the picks a second time.
        serviceProvider?.getAllItems(context, mUserID, "10001", city_id ?: "120100", {}, { filterBeanSuccess(it) })
        // Signed out: the personal parts are cleared instead of fetched.
        if (mUserID.isEmpty()) {
            isNoLogin2 = true
            setNotLoginDatas()
        } else {
            // Signed in: each personal part calls rebuild on its own when it arrives.
            serviceProvider?.getTopItem(context, mUserID, {}, { head = it.firstOrNull(); rebuild() })
            serviceProvider?.getSeasionContinueClass(context, mUserID, {}, { renewal = it; rebuild() })
            serviceProvider?.getgetMyCourseList(context, mUserID, "1", "1", "3", {}, { myCourses = it; rebuild() })
        }
        // The filters return to default before the first page is requested, so a reload never
        // keeps an earlier pick.
        filterHead = ServiceDatas.CourseFilterHead()
        reqSearch.subject_id = ""
        reqSearch.st_id = ""
        reqSearch.area_id = ""
        reqSearch.dept_id = ""
        getSearchItemDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    /** 未登录：只保留空课程卡、入口、筛选与课程列表 */
    fun setNotLoginDatas() {
        // Acts only after initData has flagged a signed-out state, and not when someone has signed
        // in since or the fragment has no activity.
        if (!isNoLogin2 || UserUtils.getStuId(activity ?: return).isNotEmpty()) return
        isNoLogin2 = false
        head = null
        renewal = null
        myCourses = null
        rebuild()
    }

    /** 新的筛选条件：各项回到默认 */
    fun filterBeanSuccess(data: RespFilter) {
        // New options also drop the picked names and ids, though the loaded results stay until the
        // next search.
        filter = data
        filterHead = ServiceDatas.CourseFilterHead()
        reqSearch.subject_id = ""
        reqSearch.st_id = ""
        reqSearch.area_id = ""
        reqSearch.dept_id = ""
        rebuild()
    }

    fun getSearchItemDatas(status: ConstantUtils.RefreshOrLoadmore) {
        val context = activity ?: return
        // A refresh starts again from page 1; a load-more sends the current pageCount.
        if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) pageCount = 1
        serviceProvider?.getServerSearchItems(context, UserUtils.getStuId(context), pageCount, reqSearch, city_id ?: "120100", {
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
            // Only a failed refresh swaps the list for the network-error view; a failed load-more
            // just stops the spinner and keeps the results.
            if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) statusView?.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
        }, {
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
            statusView?.showContent()
            // A refresh replaces the results, while a load-more appends to them.
            if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) searchItems.clear()
            // Example: a refresh that returns items moves pageCount to 2. A following load-more
            // asks for page 2 and, if that page is empty, shows the toast and leaves pageCount at
            // 2.
            if (it.isNullOrEmpty()) {
                if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) ToastUtils.toastShowShort(context, "没有更多数据了")
            } else {
                pageCount++
                searchItems.addAll(it)
            }
            rebuild()
        })
    }

    /**
     * Rows in order: the course card or the empty card, then renewal when it has entries,
     * categories when there are at least three, a more row and the user's courses or one empty row
     * for signed-in users, then the filter header and every result.
     */
    private fun rebuild() {
        datas.clear()
        datas.add(head ?: ServiceDatas.CourseHeadEmpty())
        renewal?.takeIf { !it.wpList.isNullOrEmpty() }?.let { datas.add(it) }
        categories?.takeIf { it.size >= 3 }?.let { datas.add(it) }
        if (mUserID.isNotEmpty()) {
            datas.add(ServiceDatas.CourseMore())
            datas.addAll(myCourses?.takeIf { it.isNotEmpty() } ?: listOf(ServiceDatas.CourseEmpty()))
        }
        datas.add(filterHead)
        datas.addAll(searchItems)
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // cityListName stays empty until getCityList has answered.
        if (v?.id == R.id.tvSwitchCity) OptionsPickerBuilder(activity, CityPickerListener(this)).build<String>().apply {
            setPicker(cityListName)
            show()
        }
        // the learning-resource card's rule: UserUtils.isLogin itself opens the login screen when nobody is signed in
        if (v?.id == R.id.tvLearnResource && UserUtils.isLogin(activity!!)) startActivity(Intent(activity, LearnResourceActivity::class.java))
    }

    override fun click(position: Int, data: Any?, type: Int) {
        val context = activity ?: return
        // Types 2, 6 and 7 open personal screens, so a signed-out user goes to login instead.
        if (type in listOf(2, 6, 7) && mUserID.isEmpty()) return startActivity(Intent(context, LoginActivity::class.java))
        // Dropdowns hang under the header's subject view when it is on screen, and otherwise under
        // the list.
        val anchor = view?.findViewById<View>(R.id.ll_subject) ?: rv_service
        when (type) {
            // Type 2 opens the schedule card at the current time.
            2 -> startActivity(Intent(context, ClassScheduleCardActivity::class.java).putExtra("KEY_DATE", System.currentTimeMillis()))
            // Types 3, 4 and 11 open search results; a category tap passes its parameter, and any
            // other data passes an empty one.
            3, 4, 11 -> startActivity(Intent(context, SearchResultActivity::class.java)
                    .putExtra("from_where", ConstantUtils.HOME_FRAGMENT_ITEMS).putExtra("respFilterType", "10001")
                    .putExtra("app_indx_cat_param", (data as? RespCat)?.app_indx_cat_param ?: ""))
            5 -> startActivity(Intent(context, ClassNumberSearchActivity::class.java).putExtra(ClassNumberSearchActivity.CITY_ID, city_id))
            6 -> startActivity(Intent(context, MyCourseActivity1::class.java))
            // Type 7 expects data to be a MyCourseitem.
            7 -> SchemeNavigator.goCourseDetailsActivity(context, (data as MyCourseitem).class_id ?: "")
            // Each dropdown opens only once its filter options have loaded.
            8 -> filter?.subject?.let { list ->
                PopSubjectDialog(context, AdapterView.OnItemClickListener { _, _, i, _ ->
                    list.forEachIndexed { j, s -> s.checked = i == j }
                    // Only the picked subject stays checked; its name shows in the header, and its
                    // id filters the next search.
                    filterHead.setSubjectName(list[i].subject_name)
                    reqSearch.subject_id = list[i].subject_id
                    filterPicked()
                }, list.size).setList(list).also { pop = it }.showAsDropDown(anchor)
            }
            9 -> filter?.season?.let { list ->
                PopSeasonDialog(context, list.size, AdapterView.OnItemClickListener { _, _, i, _ ->
                    list.forEachIndexed { j, s -> s.checked = i == j }
                    // Same as the subject pick, for the season.
                    filterHead.setSeasionName(list[i].st_name)
                    reqSearch.st_id = list[i].st_id
                    filterPicked()
                }).setList(list).also { pop = it }.showAsDropDown(anchor)
            }
            10 -> filter?.area?.let { list ->
                PopCampusDialog(context, object : OnItemChildClickListener {
                    override fun onItemClickListener(view: View?, position: Int, childPosition: Int) {
                        // Example: area 1 and child 2 leave only area 1 and its child 2 checked,
                        // and every other area and child is cleared.
                        list.forEachIndexed { j, a -> a.checked = position == j; a.child.forEachIndexed { k, c -> c.checked = position == j && childPosition == k } }
                        filterHead.setCampusName(list[position].child[childPosition].dept_name)
                        // Both the area id and the campus id are sent with the search.
                        reqSearch.area_id = list[position].area_id
                        reqSearch.dept_id = list[position].child[childPosition].dept_id
                        filterPicked()
                    }
                }).setList(list).also { pop = it }.showAsDropDown(anchor)
            }
            // Type 12 expects data to be the course id string.
            12 -> SchemeNavigator.gotoCourseDetailActivity(context, data as String)
        }
    }

    /**
     * The loading view stays until getSearchItemDatas shows either the content or the error view.
     */
    private fun filterPicked() {
        pop?.dismiss()
        statusView?.showLoading()
        getSearchItemDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    /**
     * Signing in or out reloads every part.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(loginEvent: LoginEvent) = initData()
}
