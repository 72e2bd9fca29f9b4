/*
 * Shows a month calendar above a list of the selected day's courses, and loads both from
 * ServiceProvider. The setup hooks work in sequence: initView fixes the initial date and adapter,
 * initListener wires the calendar and arrow callbacks, and initData creates mServiceProvider and
 * loads the first data. Selecting a day stores it in dateStr, resets currPage and rebuilds the
 * adapter. If a user id is present, it also fetches that day's schedule. A month change fetches
 * that month's calendar marks through initPoint. Every adapter reads the one shared mDataList, so
 * each fetch clears and refills it and then notifies the adapter.
 */
package com.braviro.BraviRoApp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.haibin.calendarview.CalendarView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CommonEmptyData
import com.braviro.BraviRoApp.feture.service.ServiceProvider
import com.braviro.BraviRoApp.utils.TimeUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.calendar.ArticleAdapter
import com.braviro.BraviRoApp.widgets.calendar.group.GroupItemDecoration
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog
import kotlinx.android.synthetic.main.activity_class_schedule_card.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class  ClassScheduleCardActivity : BaseActivity(),CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,View.OnClickListener,CalendarView.OnMonthChangeListener {

    /**
     * Shown in onMonthChange before initPoint runs, and dismissed in both of initPoint's
     * callbacks.
     */
    private var mLoadingDialog: ProgressDialog? = null
    private lateinit var mServiceProvider: ServiceProvider
    /**
     * Holds either the schedule items or a single CommonEmptyData placeholder, never both, because
     * every fill path clears it first.
     */
    private var mDataList = ArrayList<Any>()

    private var mAdapter: ArticleAdapter?=null
    /**
     * Year passed to showYearSelectLayout when the header is tapped. It is refreshed on every day
     * selection.
     */
    private var mYear = 0
    /**
     * Page sent with each schedule request. It is reset to 1 on every selection and never advanced
     * here.
     */
    private var currPage = 1
    /**
     * Selected day as yyyy-MM-dd. It is first set by initSelectCalendar and then by
     * onCalendarSelect, and getScheduleData reads it.
     */
    private lateinit var dateStr: String
    @SuppressLint("SetTextI18n")
    override fun initView() {
        mLoadingDialog = ProgressDialog(this)
        mLoadingDialog?.setLoadingText("加载中...")
        setTitle("课程表")
        isVisibleBack(true)
        // When the calendar is collapsed, a tap only expands it. A tap while it is expanded opens
        // the year picker, hides the lunar and year labels, and shows mYear instead.
        tv_month_day?.setOnClickListener {
            if (!calendarLayout?.isExpand!!) {
                calendarLayout?.expand()
                return@setOnClickListener
            }
            calendarView?.showYearSelectLayout(mYear)
            tv_lunar?.visibility = View.GONE
            tv_year?.visibility = View.GONE
            tv_month_day?.text = mYear.toString()
        }
        // Must run before any fetch, because it assigns dateStr, which getScheduleData reads.
        initSelectCalendar()
        tv_year?.text = calendarView?.curYear.toString()
        mYear = calendarView?.curYear!!
        tv_month_day?.text =calendarView?.curMonth.toString() + "月" + calendarView?.curDay + "日"
        tv_lunar?.text = "今日"
        tv_current_day?.text = calendarView?.curDay.toString()

        rv_course.layoutManager = LinearLayoutManager(this)
        rv_course.addItemDecoration(GroupItemDecoration())

        // The first adapter is titled with today. onCalendarSelect replaces it with one titled for
        // the chosen day.
        mAdapter = ArticleAdapter(this, mDataList, getTitleDateDesc(System.currentTimeMillis()))
        rv_course.adapter = mAdapter
        titleTextView.text = getTitleDateDesc(System.currentTimeMillis())
        mAdapter?.setOnItemClick {
            Log.e("info", "回调数据" + it)
        }


    }

    override fun initListener() {
        tv_today.setOnClickListener {
            calendarView?.scrollToCurrent()

        }
        calendarView?.setOnCalendarSelectListener(this)
        calendarView?.setOnYearChangeListener(this)
        calendarView.setOnMonthChangeListener(this)
        iv_lastMonth.setOnClickListener(this)
        iv_nextMonth.setOnClickListener(this)
    }

    override fun initData() {
        val year: Int? = calendarView?.curYear
        val mouth: Int? = calendarView?.curMonth
        mServiceProvider = ServiceProvider()
        Log.e("year ", "nian " + year + " yue " + mouth)
        // Without a user id, the list gets only a login placeholder and no request is made.
        if (mUserID.isNullOrEmpty()) {
            mDataList.add(
                    CommonEmptyData(0, "您还没有登录 请登录", "去登录", false, {
                        startActivity(Intent(this@ClassScheduleCardActivity, LoginActivity::class.java))
                    }
                            ) {
                        //取消
                    })
        }else{
            // Loads the current month's marks, then the schedule for dateStr.
            initPoint(TimeUtils.getYearMonth())
            getScheduleData()
        }

    }

    private fun initSelectCalendar() {
        // Uses the KEY_DATE extra, defaulting to now, both for dateStr and for the calendar
        // position.
        val datee = intent.getLongExtra(KEY_DATE, System.currentTimeMillis())
        dateStr = getDateStr(datee)
        if (dateStr.isNullOrEmpty()) {
            dateStr = getDateStr(System.currentTimeMillis())
        }
        // This header uses the current time in the Asia/Shanghai zone rather than the intent date.
        // The month header is later rewritten by onCalendarSelect and onMonthChange.
        val calender = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"))
        tv_dataTime.text = "${calender[Calendar.YEAR]}年" + "${calender[Calendar.MONTH] + 1}月"
        val afterMonth = Calendar.getInstance()
        afterMonth.timeInMillis = datee
        // Calendar.MONTH is zero-based, so a month index of 2 is passed as month 3.
        calendarView.scrollToCalendar(afterMonth[Calendar.YEAR], afterMonth[Calendar.MONTH] + 1, afterMonth[Calendar.DATE])

    }
    fun getScheduleData() {
        // The first lambda handles failure. It shows a network placeholder whose retry calls this
        // method again and whose second action opens network setup. The second lambda receives the
        // day's list.
        mServiceProvider.getScheduleList(mUserID, currPage.toString(), dateStr,
                {
                    mDataList.clear()
                    ToastUtils.toastShowLong(this, "网络连接失败")
                    mDataList.add(
                            CommonEmptyData(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true, {
                                getScheduleData()
                            },
                            {
                                startActivity(Intent(this, NetworkSetupGuideActivity::class.java))
                            })
                    )
                    mAdapter?.notifyDataSetChanged()
                },
                { listData, classDate ->
                    if (listData.isEmpty()) {
                        titleTextView.visibility = View.GONE
                        mDataList.clear()
                        mDataList.add(CommonEmptyData(R.drawable.icon_course_empty, "该日期无课程", "", false, {
                            getScheduleData()
                        }) {

                        })
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        titleTextView.visibility = View.VISIBLE
                        mDataList.clear()
                        mDataList.addAll(listData)
                        mAdapter?.notifyDataSetChanged()
                    }
                }
        )
    }


    private fun initPoint(dateYearmonth: String) {
        // On success the returned data becomes the calendar's scheme marks. Both paths close the
        // loading dialog.
        mServiceProvider.getAllCourseNumm(mUserID, dateYearmonth, {
            mLoadingDialog?.dismiss()
            calendarView?.setSchemeDate(it)
        }) {
            mLoadingDialog?.dismiss()

        }
    }

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_class_schedule_card

    override fun onClick(v: View?) {
        // The arrows page the calendar by one month and then call updateCurrentDate.
        when (v?.id) {
            R.id.iv_lastMonth -> {
                calendarView.scrollToPre()
                calendarView.updateCurrentDate()
            }
            R.id.iv_nextMonth -> {
                calendarView.scrollToNext()
                calendarView.updateCurrentDate()
            }
        }
    }

    /**
     * Formats in the device's default time zone, unlike the header built in initSelectCalendar.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    private fun getDateStr(timeStamp: Long): String {
        val time = simpleDateFormat.format(Date(timeStamp))
        return time
    }

    companion object {
        /**
         * Intent extra holding the initially selected timestamp in milliseconds.
         */
        const val KEY_DATE = "KEY_DATE"

    }

    override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {
    }

    @SuppressLint("SetTextI18n")
    override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
        tv_lunar?.visibility = View.VISIBLE
        tv_year?.visibility = View.VISIBLE
        tv_month_day?.text = calendar?.month.toString() + "月" + calendar?.day + "日"
        tv_year?.text = calendar?.year.toString()
        tv_lunar?.text = calendar?.lunar
        mYear = calendar!!.year
        tv_dataTime.text = "${calendar.year}年" + "${calendar.month}月"

        // A new adapter is built per selection because the title is a constructor argument. It
        // shares mDataList, so the previous day's items stay visible until the fetch replaces
        // them.
        mAdapter=ArticleAdapter(this,mDataList,getTitleDateDesc(calendar.timeInMillis))
        rv_course.adapter = mAdapter

        mAdapter?.notifyDataSetChanged()
        dateStr = getDateStr(calendar.timeInMillis)
        currPage = 1
        titleTextView.text=getTitleDateDesc(calendar.timeInMillis)

        Log.e("info","选择的时间"+dateStr)

        if (!mUserID.isNullOrEmpty()) {
            getScheduleData()
        }
    }

    /**
     * Only relabels the header while the year picker is open; no data is fetched.
     */
    override fun onYearChange(year: Int) {
        tv_month_day?.text = year.toString()
    }

    /**
     * Builds the list title from the day's month, day and weekday.
     */
    private fun getTitleDateDesc(timeStamp: Long): String {

        val formatFullDate = SimpleDateFormat("M月d日")
        val currentDate = Calendar.getInstance()
        currentDate.timeInMillis = timeStamp
        Log.e("---------", timeStamp.toString())
        val dateDesc = formatFullDate.format(currentDate.time)

        // 转换为星期几
        val dayOfWeek = currentDate.get(Calendar.DAY_OF_WEEK)
        // 拼接日期
        var dateStr: String = "以下是您"
        // Each named weekday gets its own label. Calendar.SUNDAY is the only remaining DAY_OF_WEEK
        // value, so the else branch covers Sunday.
        when (dayOfWeek) {
            Calendar.MONDAY -> dateStr = dateStr + dateDesc + " (" + "周一" + ")" + " 的课程"
            Calendar.TUESDAY -> dateStr = dateStr + dateDesc + " (" + "周二" + ")" + " 的课程"
            Calendar.WEDNESDAY -> dateStr = dateStr + dateDesc + " (" + "周三" + ")" + " 的课程"
            Calendar.THURSDAY -> dateStr = dateStr + dateDesc + " (" + "周四" + ")" + " 的课程"
            Calendar.FRIDAY -> dateStr = dateStr + dateDesc + " (" + "周五" + ")" + " 的课程"
            Calendar.SATURDAY -> dateStr = dateStr + dateDesc + " (" + "周六" + ")" + " 的课程"
            else -> dateStr = dateStr + dateDesc + " (" + "周日" + ")" + " 的课程"
        }

        return dateStr
    }


    override fun onMonthChange(year: Int, month: Int) {
        tv_dataTime.text = "${year}年" + "${month}月"
        Log.e("info", "选中选中")
        var dataTime = ""
        // Zero-pads the month so the key matches a yyyy-MM form. For example, month 3 of year Y
        // gives "Y-03", while month 11 gives "Y-11".
        if (month <= 9) {
            dataTime = year.toString() + "-0" + month
        } else {
            dataTime = year.toString() + "-" + month
        }
        // Marks are fetched only when logged in. The dialog is shown first, and initPoint's
        // callbacks dismiss it.
        if (!mUserID.isNullOrEmpty()) {
            mLoadingDialog?.show()
            initPoint(dataTime)
        }

    }
}
