/*
 * Shows a service screen: a RecyclerView whose rows are a card grid, a date strip, a calendar, an
 * optional title row and then either class items or an empty-state card. The rows live in
 * mDataList and are drawn by ServiceListAdapter; callbacks from the adapter update the shared date
 * and title objects and reload data. getServiceData asks ServiceProvider for the selected day's
 * classes, then rebuilds the header rows with initHeadData and appends the results. Login events
 * from EventBus reload the user id and run initData again, and actions that need a user send the
 * user to LoginActivity instead.
 */
package com.braviro.BraviRoApp.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CommonEmptyData
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.feture.service.ServiceProvider
import com.braviro.BraviRoApp.feture.service.ui.ServiceCalendarData
import com.braviro.BraviRoApp.feture.service.ui.ServiceCardData
import com.braviro.BraviRoApp.feture.service.ui.ServiceDateData
import com.braviro.BraviRoApp.feture.service.ui.ServiceListAdapter
import com.braviro.BraviRoApp.feture.service.ui.ServiceTitleData
import com.braviro.BraviRoApp.ui.activity.AdmissionReportActivity
import com.braviro.BraviRoApp.ui.activity.CampusQueryActivity
import com.braviro.BraviRoApp.ui.activity.ClassScheduleCardActivity
import com.braviro.BraviRoApp.ui.activity.CommonProblemActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.NetworkSetupGuideActivity
import com.braviro.BraviRoApp.ui.activity.resource.LearnResourceActivity
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.StatusBarUtil
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.bellevex.JswApp.fragments.BaseFragment

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_service_back.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ServiceFragmentBak : BaseFragment() {
    /**
     * Created in initView, so every mAdapter?. call before that is a no-op.
     */
    var mAdapter: ServiceListAdapter? = null
    private lateinit var mTitleClassData: ServiceTitleData

    private lateinit var serviceProvider: ServiceProvider
    private var currPage = 1
    /**
     * Formats the day sent to getServiceList as zero-padded year-month-day, giving 10 characters.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    var mDataList = java.util.ArrayList<Any>()
    /**
     * Only the initial map given to the adapter; later fetches pass new maps through setHasDateMap
     * instead of changing this one.
     */
    private var mHasDateMap = HashMap<String, String>()
    /**
     * One shared instance that stays in mDataList across rebuilds, so the callbacks below change
     * its fields in place and the next notify redraws it.
     */
    private var mServiceDateData =
        ServiceDateData(
            ServiceDateData.getTimeStr(),
            System.currentTimeMillis(),
            "今",
            4352
        )
    private var mServiceCardData = ServiceCardData()
    /**
     * Read by initHeadData when it builds a new ServiceCalendarData, so the calendar keeps the
     * chosen day after a reload.
     */
    private var mSelectTime = System.currentTimeMillis()

    override fun getContentView(): Int {
        return R.layout.fragment_service_back
    }

    companion object {
        fun newInstance(): ServiceFragmentBak {
            return ServiceFragmentBak()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so events reach this fragment only between those
        // two calls.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initListener() {
    }

    override fun initView() {
        val vllParams = tvTopTitle.layoutParams as RelativeLayout.LayoutParams
        // Moves the title below the status bar, plus a 5dp gap.
        vllParams.topMargin = StatusBarUtil.getStatusBarHeight(this.context) + DensityUtils.dp2px(5f)
        refreshLayout.setEnableRefresh(false)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Throws if the fragment has no activity.
        mAdapter = ServiceListAdapter(activity!!, mDataList, mHasDateMap)
        recyclerView.adapter = mAdapter
        // Card indexes 0, 1 and 4 need a non-empty mUserID; index 4 then does nothing more. Index
        // 5 asks UserUtils.isLogin instead, and 2 and 3 open without any check.
        mAdapter?.setCardClickCallBack {
            when (it) {
                0 -> {
                    if (mUserID.isNullOrEmpty()) {
                        gotoLogin()
                        return@setCardClickCallBack
                    }
                    val intent = Intent(activity, ClassScheduleCardActivity::class.java)//课表查询,我的课表
                    intent.putExtra("KEY_DATE", System.currentTimeMillis())
                    startActivity(intent)
                }
                1 -> {
                    if (mUserID.isNullOrEmpty()) {
                        gotoLogin()
                        return@setCardClickCallBack
                    }
                    val intent = Intent(activity, AdmissionReportActivity::class.java)//录取报到
                    startActivity(intent)
                }
                2 -> {//校园查询
                    startActivity(Intent(activity, CampusQueryActivity::class.java))
                }
                3 -> {//常见问题
                    startActivity(Intent(activity, CommonProblemActivity::class.java))
                }
                4 -> {
                    if (mUserID.isNullOrEmpty()) {
                        gotoLogin()
                        return@setCardClickCallBack
                    }
                }
                5 -> {//学习资源
                    if (UserUtils.isLogin(activity!!))
                        startActivity(Intent(activity, LearnResourceActivity::class.java))
                    else
                        startActivity(Intent(activity, LoginActivity::class.java))
                }
            }
        }

        // Changes the shared date row and title in place, redraws everything, then fetches that
        // day's classes if a user is set.
        mAdapter?.setDateChangeCallBack {
            mServiceDateData.date = ServiceDateData.getTimeStr(it.time)
            mServiceDateData.timeInMills = it.time
            mTitleClassData.title = getTitleDateDesc(it.time)
            mSelectTime = it.time
            mAdapter?.notifyDataSetChanged()
            this.getServiceDataOnDateChanged(it.time)
        }

        // Updates only the label and redraws position 1, which is mServiceDateData because
        // initHeadData always puts it second. RecyclerView throws if it is notified while
        // computing layout, so that case is skipped.
        mAdapter?.setDateScrollCallBack {
            mServiceDateData.date = ServiceDateData.getTimeStr(it)
            if (!recyclerView.isComputingLayout) {
                try {
                    mAdapter?.notifyItemChanged(1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        mAdapter?.setDateClickCallBack {
            if (mUserID.isNullOrEmpty()) {
                gotoLogin()
                return@setDateClickCallBack
            }
            val intent = Intent(activity, ClassScheduleCardActivity::class.java)
            // Throws if the adapter passes null.
            intent.putExtra("KEY_DATE", it!!.timeInMills)
            startActivity(intent)
        }

        // Does not notify the adapter itself; the list is redrawn when getServiceData's callbacks
        // run.
        mAdapter?.setTodaySelectCallBack {
            mServiceDateData.date = ServiceDateData.getTimeStr(System.currentTimeMillis())
            mServiceDateData.timeInMills = System.currentTimeMillis()
            mTitleClassData.title = getTitleDateDesc(System.currentTimeMillis())
            mSelectTime = mServiceDateData.timeInMills
            this.getServiceDataOnDateChanged(System.currentTimeMillis())
        }
        // mTitleClassData is lateinit and is read by the date callbacks and by initHeadData(true),
        // so it must be set before any of them run.
        mTitleClassData = ServiceTitleData(getTitleDateDesc(System.currentTimeMillis()))
        mAdapter?.setDataServiceTitleData {
        }
    }

    private fun gotoLogin() {
        startActivity(Intent(activity, LoginActivity::class.java))
    }

    private fun getServiceDataOnDateChanged(timeStamp: Long) {
        // With no user the fetch is skipped and the rows stay as they are.
        if (mUserID.isNullOrEmpty())
            return
        getServiceData(timeStamp)
    }

    override fun initData() {
        initHeadData(false)
        // With no user a login prompt row follows the header, and the adapter gets an empty date
        // map.
        if (mUserID.isNullOrEmpty()) {
            mDataList.add(
                CommonEmptyData(
                    R.drawable.icon_course_empty,
                    "您还没有登录 请登录", "立即登录", false,
                    onClickCallBack = {
                        val intent = Intent(activity, LoginActivity::class.java)
                        startActivity(intent)
                    },
                    onClickCallBack2 = {
                    }
                )
            )
            mAdapter?.setHasDateMap(HashMap<String, String>())
            mAdapter?.notifyDataSetChanged()
        } else {
            initPoint()
            getServiceData(System.currentTimeMillis())
        }
    }

    /**
     * Row order is fixed: card 0, date 1, calendar 2, and title 3 only when isHaveDate is true.
     * Callers append their own rows after this call.
     */
    internal fun initHeadData(isHaveDate: Boolean) {
        mDataList.clear()
        mDataList.add(mServiceCardData)
        mDataList.add(mServiceDateData)
        mDataList.add(ServiceCalendarData(mSelectTime))
        if (isHaveDate) {
            mDataList.add(mTitleClassData)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun getDateStr(timeStamp: Long): String {
        return simpleDateFormat.format(Date(timeStamp))
    }

    internal fun getServiceData(timeStamp: Long) {
        // A new provider is made on each call, which replaces the one made by initPoint.
        serviceProvider = ServiceProvider()
        val dateStr = getDateStr(timeStamp)
        // currPage is only read in this class, so page "1" is always sent. The first lambda
        // handles failure and the second gets the class list and a date map.
        serviceProvider.getServiceList(mUserID, currPage.toString(), dateStr,
            {
                initHeadData(false)
                context?.let { ToastUtils.toastShowLong(it, "网络连接失败") }
                // The retry button keeps the same timeStamp, so it reloads the day that failed and
                // not today.
                mDataList.add(
                    CommonEmptyData(
                        R.drawable.icon_net_faile,
                        "网络未连接，请检查您的网络设置", "点击刷新", true,
                        onClickCallBack = {
                            initPoint()
                            getServiceData(timeStamp)
                        },
                        onClickCallBack2 = {
                            startActivity(
                                Intent(
                                    activity,
                                    NetworkSetupGuideActivity::class.java
                                )
                            )
                        }
                    )
                )
                mAdapter?.notifyDataSetChanged()
            },
            { classDataList, dateMap ->
                mAdapter?.setHasDateMap(HashMap(dateMap))
                // An empty day gets a no-classes row without the title. Otherwise the title row
                // comes first, then the classes.
                if (classDataList.isEmpty()) {
                    initHeadData(false)
                    mDataList.add(
                        CommonEmptyData(
                            R.drawable.icon_course_empty,
                            "该日期无课程", "", false,
                            onClickCallBack = {
                            },
                            onClickCallBack2 = {
                            })
                    )
                    mAdapter?.notifyDataSetChanged()
                } else {
                    initHeadData(true)
                    mDataList.addAll(classDataList)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        )
    }

    internal fun initPoint() {
        serviceProvider = ServiceProvider()
    }

    private fun getTitleDateDesc(timeStamp: Long): String {
        val simpleDateFormat = SimpleDateFormat("M月d日")
        val instance = Calendar.getInstance()
        instance.timeInMillis = timeStamp
        // Calendar counts Sunday as 1 up to Saturday as 7. 1 has no branch and keeps the Sunday
        // default; for example 3 gives Tuesday.
        val weekIndex = instance.get(Calendar.DAY_OF_WEEK)
        var week = "周日"
        when (weekIndex) {
            2 -> week = "周一"
            3 -> week = "周二"
            4 -> week = "周三"
            5 -> week = "周四"
            6 -> week = "周五"
            7 -> week = "周六"
        }
        // "M月d日" does not zero-pad, so the 5th of March prints as "3月5日".
        return "以下是您${simpleDateFormat.format(instance.time)} ($week) 的课程"
    }

    /**
     * Uses EventBus's default posting thread mode, so initData runs on the poster's thread.
     */
    @Subscribe
    fun onLoginStateChanged(loginEvent: LoginEvent) {
        // States 0 and 1 both reload the student id and rebuild the list; any other state is
        // ignored.
        when (loginEvent.loginState) {
            0 -> {
                mUserID = UserUtils.getStuId(activity!!)
                initData()
            }
            1 -> {
                mUserID = UserUtils.getStuId(activity!!)
                initData()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When shown again only the provider is recreated; the list is not reloaded.
        if (hidden) {
            return
        }
        initPoint()
    }

    override fun onClick(v: View) {

    }
}
