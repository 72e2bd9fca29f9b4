/*
 * Drives the service page's vertical list, where each entry's runtime class picks a row kind: a
 * header of shortcut blocks, an embedded horizontal calendar, section titles, course rows, a date
 * bar, an empty placeholder, or a divider for anything else. getItemViewType maps the entry to a
 * type code, onCreateViewHolder inflates the matching holder, and onBindViewHolder casts both back
 * and hands them to one bind method per row kind. Taps and calendar scrolls are not acted on here
 * but forwarded through nullable callbacks that the host registers with the set methods. The
 * calendar row is built only once, guarded by isCalendarDataBind. Later binds only push a new dot
 * map and course counts into the retained CalendarRecyclerAdapter after setHasDateMap flags a
 * change, while a Today tap clears the guard to force a full rebuild.
 */
package com.braviro.BraviRoApp.feture.service.ui

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CommonEmptyData
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.feture.common.CommonEmptyViewHolder
import com.braviro.BraviRoApp.feture.product.ui.CourseDividerHolder
import com.braviro.BraviRoApp.feture.service.ui.calendar.CalendarLinearLayoutManager
import com.braviro.BraviRoApp.feture.service.ui.calendar.CalendarRecyclerAdapter
import com.braviro.BraviRoApp.feture.service.ui.calendar.CalendarScrollListener

//服务页列表 适配器
class ServiceListAdapter(context: Context, list: List<Any?>, hasDataDateMap: HashMap<String, String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept by reference, not copied, so this adapter and the caller share one list; any change to
     * it must be followed by a notify call before RecyclerView asks for positions again.
     */
    private var mDataList = list
    private var mContext: Context = context
    private var mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Every callback below stays null until its setter runs, and each call site uses ?., so a tap
     * before registration is silently ignored.
     */
    private var mDataClickCallBack: ((ServiceClassData) -> Unit)? = null
    private var mExpendDateCallBack: (() -> Unit)? = null
    private var mTodaySelectCallBack: (() -> Unit)? = null
    private var mDateChangeCallBack: ((CalendarRecyclerAdapter.DayInfo) -> Unit)? = null
    private var mDateScrollCallBack: ((Long) -> Unit)? = null
    private var mDateClickCallBack: ((ServiceDateData?) -> Unit)? = null
    /**
     * Receives a fixed code from bindCard, one per header block, e.g. 1 for the report block and 4
     * for the online class block.
     */
    private var mCardClickCallBack: ((Int) -> Unit)? = null
    private var mDataServiceTitleCallBack: ((ServiceTitleData?) -> Unit)? = null

    private var mHasDataDateMap: HashMap<String, String> = hasDataDateMap //日历课程小白点
    /**
     * Created on the first calendar build and reused afterwards, so the calendar keeps its state
     * when the row is rebuilt; getMAdapter/setMAdapter let the host read or replace it.
     */
    private var mAdapter: CalendarRecyclerAdapter? = null
    /**
     * Raised by setHasDateMap and cleared by the next calendar bind, which then pushes
     * mHasDataDateMap and mCourseNums into the calendar adapter.
     */
    private var isDateMapChanged: Boolean = false
    /**
     * Guards the one-time calendar setup in bindCalendar; a Today tap or
     * setCalendarDataBind(false) clears it so the next bind rebuilds the strip.
     */
    private var isCalendarDataBind: Boolean = false
    private var mCourseNums: List<ServiceCalenderData> = mutableListOf()//每日时段 课程数目
    /**
     * Both scroll listeners are remembered so a rebuild can remove the previous instance first;
     * otherwise every rebuild on a reused RecyclerView would add one more listener and fire the
     * scroll callback repeatedly.
     */
    private var mCalendarScrollListener: RecyclerView.OnScrollListener? = null
    private var mDateScrollListener: RecyclerView.OnScrollListener? = null


    /**
     * The viewType codes here must match those returned by getItemViewType; any unmatched code,
     * such as 5, falls through to the divider layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {  //0 头部的卡片 个人课表&&学习报告
                val view = mInflater.inflate(R.layout.item_service_head, parent, false)
                holder = ServiceHeadHolder(view)
            }
            1 -> {  //1 日历
                val view = mInflater.inflate(R.layout.item_service_calendar, parent, false)
                holder = ServiceCalendarHolder(view)
            }
            2 -> {  //2 分类标题
                val view = mInflater.inflate(R.layout.item_class_service_title, parent, false)
                holder = ServiceClassTitleHolder(view)
            }
            3 -> {  //3 课程item
                val view = mInflater.inflate(R.layout.item_list_article_service, parent, false)
                holder = ServiceClassHolderList(view)
            }
            4 -> {  //4 当前日期
                val view = mInflater.inflate(R.layout.item_service_date, parent, false)
                holder = ServiceDateHolder(view)
            }
            4097 -> {  //无数据
                holder = CommonEmptyViewHolder.createHolder(mInflater, parent)
            }
            else -> {
                //变成 分割线
                val view = mInflater.inflate(R.layout.item_devider1, parent, false)
                holder = CourseDividerHolder(view)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }


    /**
     * Each cast relies on getItemViewType having derived the type from this same entry. Type 5 has
     * no branch, so divider rows are inflated but never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        when (getItemViewType(position)) {
            0 -> {
                val headHolder = holder as ServiceHeadHolder
                bindCard(headHolder, data as ServiceCardData)
            }
            1 -> {
                val calendarHolder = holder as ServiceCalendarHolder
                bindCalendar(calendarHolder, data as ServiceCalendarData)
            }
            2 -> {
                val tagHolder = holder as ServiceClassTitleHolder
                bindTitle(tagHolder, data as ServiceTitleData)
            }
            3 -> {
                val classHolder = holder as ServiceClassHolderList
                bindClassData(classHolder, data as ServiceClassData)
            }
            4 -> {
                val dateHolder = holder as ServiceDateHolder
                bindDate(dateHolder, data as ServiceDateData)
            }
            4097 -> {
                val noDataHolder = holder as CommonEmptyViewHolder
                noDataHolder.bindData(data as CommonEmptyData)
            }
        }
    }

    private fun bindClassData(holder: ServiceClassHolderList, data: ServiceClassData) { //item
        holder.classDescribeTextView.text = data.getNumDesc()
        holder.classNameTextView.text = data.class_name.toString()
        holder.timeTextView.text = data.getTimeRect()

        // A null or blank room name shows the placeholder text saying the classroom is still being
        // assigned.
        holder.tvSchoolAddress.text = if (data.curr_room_name.isNullOrBlank()) "教室分配中" else data.curr_room_name


        // Only the first character of the season name appears in the badge. The emptiness check
        // keeps substring(0, 1) from throwing, and a null or empty name clears the text, while the
        // badge shape and color still follow data.style.
        if (!data.class_season_name.isNullOrEmpty()) {
            holder.typeTextView.text = data?.class_season_name.toString().substring(0, 1)
        } else {
            holder.typeTextView.text = ""
        }

        holder.typeTextView.background = StyleData.getSeasonShape(data.style)
        holder.typeTextView.setTextColor(StyleData.getSeasonTextColor(data.style))

        holder.teacherNameTextView.text = data.class_teacher_name.toString()

        holder.posTextView.text = data.getArea()

        Glide.with(mContext).load(data.class_teacher_img)
                .dontAnimate()
                .placeholder(R.drawable.icon_header)
                .into(holder.ivImage)
        // The listener is reattached on every bind so a recycled row reports the entry it shows
        // now, not the one it showed before.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mDataClickCallBack?.invoke(data)
            }
        })
    }

    private fun bindTitle(holder: ServiceClassTitleHolder, data: ServiceTitleData) {
        holder.titleTextView.text = data.title

        // Title taps pass the bound title entry to the callback registered through
        // setDataServiceTitleData.
        holder.itemView.setOnClickListener {
            mDataServiceTitleCallBack?.invoke(data)
        }


    }

    /**
     * These accessors let the host read or reset the calendar guard and change flag from outside,
     * e.g. clearing isCalendarDataBind before a notify to rebuild the calendar.
     */
    fun isCalendarDataBind() = isCalendarDataBind
    fun setCalendarDataBind(isDataBind: Boolean) {
        isCalendarDataBind = isDataBind
    }

    fun isDateMapChanged() = isDateMapChanged
    fun setDateMapChanged(change: Boolean) {
        isDateMapChanged = change
    }

    fun getMAdapter() = mAdapter
    fun setMAdapter(adapter: CalendarRecyclerAdapter?) {
        mAdapter = adapter
    }


    private fun bindCalendar(holder: ServiceCalendarHolder, data: ServiceCalendarData) {


        // On later binds, the dot map and course counts are pushed into the existing calendar
        // adapter only when setHasDateMap has flagged a change. The flag is cleared first, so each
        // change is pushed once. setCourseNums alone raises no flag, so new counts wait for the
        // next date map change or a rebuild.
        if (isCalendarDataBind) {
            if (isDateMapChanged) {
                isDateMapChanged = false
                (holder.mRecyclerView.adapter as CalendarRecyclerAdapter).setmHasDateMap(mHasDataDateMap)
                (holder.mRecyclerView.adapter as CalendarRecyclerAdapter).setCourseNums(mCourseNums)
            }
        } else {
            // The guard is set up front; everything below runs again only after it has been
            // cleared.
            isCalendarDataBind = true
            //横向滚动 反向布局
            val layoutManager = CalendarLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true)
            holder.mRecyclerView.layoutManager = layoutManager
            holder.mRecyclerView.itemAnimator = DefaultItemAnimator()

            holder.mRecyclerView.setHasFixedSize(true)
            if (mAdapter == null) {

                // The snap helper is attached only when the calendar adapter is created, so each
                // fling settles on a single page.
                PagerSnapHelper().attachToRecyclerView(holder.mRecyclerView)
                mAdapter = CalendarRecyclerAdapter(mContext, object : CalendarRecyclerAdapter.OnItemSelectListener {
                    override fun onItemSelect(dayInfo: CalendarRecyclerAdapter.DayInfo?) {
                        // Null selections are dropped, so mDateChangeCallBack only ever receives a
                        // real DayInfo.
                        if (dayInfo == null) {
                            return
                        }
                        mDateChangeCallBack?.invoke(dayInfo)
                    }

                })

            }
            // Each rebuild resets the calendar to the current time with the latest dot map and
            // course counts, then starts the strip at adapter position 100.
            mAdapter?.setCurrentTime(mHasDataDateMap, System.currentTimeMillis())
            mAdapter?.setCourseNums(mCourseNums)
            // Removing the stored instance first matters when the same RecyclerView is rebuilt
            // after a Today tap.
            mCalendarScrollListener?.let { holder.mRecyclerView.removeOnScrollListener(it) }
            mCalendarScrollListener = CalendarScrollListener()
            holder.mRecyclerView.addOnScrollListener(mCalendarScrollListener!!)
            holder.mRecyclerView.adapter = mAdapter
            holder.mRecyclerView.scrollToPosition(100)

            mDateScrollListener?.let { holder.mRecyclerView.removeOnScrollListener(it) }
            mDateScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    //当RecyclerView不滚动的时候 获取用户是处在那一天
                    val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    //第一个可见的项的位置
                    val currIndex = layoutManager.findFirstVisibleItemPosition()
                    val daySelectTime = mAdapter?.getCurrIndexTime(currIndex)
                    // The first visible item's time is looked up on every state change but
                    // reported only once scrolling stops. If the calendar adapter is missing or
                    // returns null, the current time is sent instead.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Log.e("daySelectTime", "index " + currIndex + " daySelectTime " + daySelectTime)
                        mDateScrollCallBack?.invoke(daySelectTime ?: System.currentTimeMillis())
                    }


                }
            }
            holder.mRecyclerView.addOnScrollListener(mDateScrollListener!!)


        }


    }

    private fun bindCard(holder: ServiceHeadHolder, data: ServiceCardData) {
        // Each header block sends a fixed code: 0 schedule, 1 report, 2 school search, 3
        // questions, 4 online class, 5 learning resources, 6 class dynamics. The host's handler
        // must use the same numbers.
        holder.scheduleLinearLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //My course
                mCardClickCallBack?.invoke(0)
            }
        })
        holder.reportLinearLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //report
                mCardClickCallBack?.invoke(1)
            }
        })

        holder.schoolSearchLinearLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mCardClickCallBack?.invoke(2)
            }
        })

        holder.questionLinearLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
//                跳转到 问答界面
                mCardClickCallBack?.invoke(3)
            }
        })
        holder.llOnlineClass.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
//                跳转到 在线直播界面
                mCardClickCallBack?.invoke(4)
            }
        })
        holder.llLearnResources.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
//                跳转到 学习资料界面
                mCardClickCallBack?.invoke(5)
            }
        })
        holder.llClassDynamic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
//                跳转到 班级动态界面
                mCardClickCallBack?.invoke(6)
            }
        })
    }

    private fun bindDate(holder: ServiceDateHolder, data: ServiceDateData) { //item
        // A View keeps only its last click listener, so this expand listener on dateTextView is
        // replaced by the date-click listener set further down.
        holder.dateTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //展开
                mExpendDateCallBack?.invoke()
            }
        })

        // Today rewrites this entry's date text, clears the calendar guard and refreshes the whole
        // list so bindCalendar rebuilds the strip. notifyDataSetChanged only schedules that
        // rebind, so mTodaySelectCallBack runs before the calendar is actually rebuilt.
        holder.tipTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //Today
                data.date = ServiceDateData.getTimeStr()
                isCalendarDataBind = false
                notifyDataSetChanged()
                mTodaySelectCallBack?.invoke()

            }
        })

        holder.itemView.setOnClickListener { mDateClickCallBack?.invoke(data) }
        holder.dateTextView.setOnClickListener { mDateClickCallBack?.invoke(data) }
        holder.dateTextView.text = data.date
    }


    /**
     * The type comes from the entry's class, e.g. a ServiceDateData entry gives 4 and is drawn
     * with item_service_date. Null and any unlisted class give 5, which becomes a divider, and
     * CommonEmptyData gives 4097.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mDataList[position]) {
            is ServiceClassData -> {
                3
            }
            is ServiceTitleData -> {
                2
            }
            is ServiceCalendarData -> {
                1
            }
            is ServiceCardData -> {
                0
            }
            is ServiceDateData -> {
                4
            }
            is CommonEmptyData -> {
                return 4097
            }
            else -> {
                return 5
            }
        }
    }

    /**
     * This only stores the map and raises the change flag; the calendar sees the map on its next
     * bind, so the host must also notify the calendar row or the whole list.
     */
    fun setHasDateMap(hasDataDateMap: HashMap<String, String>) {
        System.out.println("log ==> setHasDateMap")
        mHasDataDateMap = hasDataDateMap
        isDateMapChanged = true
    }


    fun setDataClickCallBack(callBack: (ServiceClassData) -> Unit) {
        mDataClickCallBack = callBack
    }

    fun setCardClickCallBack(callBack: (Int) -> Unit) {
        mCardClickCallBack = callBack

    }

    fun setExpendCallBack(callBack: () -> Unit) {
        mExpendDateCallBack = callBack
    }

    fun setDateScrollCallBack(callBack: (Long) -> Unit) {
        mDateScrollCallBack = callBack
    }

    fun setDateChangeCallBack(callBack: (CalendarRecyclerAdapter.DayInfo) -> Unit) {
        mDateChangeCallBack = callBack
    }

    fun setDateClickCallBack(callBack: (ServiceDateData?) -> Unit) {
        mDateClickCallBack = callBack
    }

    fun setTodaySelectCallBack(callBack: () -> Unit) {
        mTodaySelectCallBack = callBack
    }

    fun setDataServiceTitleData(callBack: (ServiceTitleData?) -> Unit) {
        mDataServiceTitleCallBack = callBack
    }

    /**
     * The counts are stored for the calendar but reach an already built calendar only with the
     * next flagged date map change or a rebuild.
     */
    fun setCourseNums(list: List<ServiceCalenderData>) {
        mCourseNums = list
    }


}
