/*
 * Builds the home screen by loading one index response and spreading it across the banner
 * carousel, a category menu grid, a scrolling headline ticker and list, activity and
 * parent-classroom sections, a two-tab course list and a floating shortcut image. getData fetches
 * through DataInterfaceCallbackUtils with the current mUserID, stores the result in respIndexBean
 * and calls success(), which refills the shared backing lists and hides any section whose list
 * comes back empty. If a fetch fails before any data has arrived, showEmpty swaps every section
 * for a retry layout. initData is the reload entry point; it is reached from the retry button and
 * from login and "grade" bus events. A red-envelope check runs whenever the fragment is shown
 * again while AppManager.isPopUpRedEnvelope is true.
 */
package com.braviro.BraviRoApp.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RedEnvelopeBean
import com.braviro.BraviRoApp.bean.RespActivity
import com.braviro.BraviRoApp.bean.RespBanner
import com.braviro.BraviRoApp.bean.RespCat
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespHeadline
import com.braviro.BraviRoApp.bean.RespIndex
import com.braviro.BraviRoApp.bean.RespParentClassroom
import com.braviro.BraviRoApp.bean.RespUnderStandChild
import com.braviro.BraviRoApp.common.AppManager
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.feture.talent.MultiTalentActivity
import com.braviro.BraviRoApp.interfaces.OnHomeDataInterface
import com.braviro.BraviRoApp.ui.activity.AdmissionDiagnosisActivity
import com.braviro.BraviRoApp.ui.activity.CampusQueryActivity
import com.braviro.BraviRoApp.ui.activity.ContinueClassEntranceFirstActivity
import com.braviro.BraviRoApp.ui.activity.HeadlinesActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.NetworkSetupGuideActivity
import com.braviro.BraviRoApp.ui.activity.NewsDetailsActivity
import com.braviro.BraviRoApp.ui.activity.RedEnvelopeActivity
import com.braviro.BraviRoApp.ui.activity.SearchActivity
import com.braviro.BraviRoApp.ui.activity.SearchResultActivity
import com.braviro.BraviRoApp.ui.adapter.ActivityAdapter
import com.braviro.BraviRoApp.ui.adapter.CourseAdapter
import com.braviro.BraviRoApp.ui.adapter.HeadlinesAdapter
import com.braviro.BraviRoApp.ui.adapter.HomeMenuAdapter
import com.braviro.BraviRoApp.ui.adapter.HomePopularCoursesAdapter
import com.braviro.BraviRoApp.update_app.KeepLifeService
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.DataInterfaceCallbackUtils
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.MessageEvent
import com.braviro.BraviRoApp.utils.StatusBarUtil
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.AutoScrollTextView
import com.braviro.BraviRoApp.widgets.banner.IndicatorLocation
import com.braviro.BraviRoApp.widgets.banner.LoopStyle
import com.braviro.BraviRoApp.widgets.banner.OnDefaultImageViewLoader
import com.braviro.BraviRoApp.widgets.banner.listener.OnBannerItemClickListener
import com.braviro.BraviRoApp.widgets.glide.GlideRoundTransform
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshListener
import com.braviro.BraviRoApp.widgets.tabLayout.XTabLayout
import com.bellevex.JswApp.fragments.BaseFragment

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.fragment_home2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** 首页界面. */
class HomeFragment : BaseFragment(), AdapterView.OnItemClickListener, OnBannerItemClickListener {

    /**
     * Last successful index response. The course tabs read it to switch lists, and getData's error
     * path uses a null value here to decide whether to show the empty layout.
     */
    private var respIndexBean: RespIndex? = null
    //首页菜单的Adapter
    private var homeMenuAdapter: HomeMenuAdapter? = null
    //头条Adapter
    private var headlinesAdapter: HeadlinesAdapter? = null
    //活动Adapter
    private var activityAdapter: ActivityAdapter? = null
    //家长课堂Adapter
    private var homePopularCourseAdapter: HomePopularCoursesAdapter? = null
    //热门课程Adapter
    private var courseAdapter: CourseAdapter? = null

    private var smallJrBean: RespFilter? = null
    private var kakaRespFilterBean: RespFilter? = null
    private var jrSchoolBean: RespFilter? = null
    private var respFilterBean: RespFilter? = null

    /**
     * Layout inflated by BaseFragment; the synthetic view properties used throughout come from
     * fragment_home2.
     */
    override fun getContentView(): Int = R.layout.fragment_home2

    /**
     * Working copy of the response's banner list, rebuilt on each success() before banners and
     * bannerBgImages are filled from it.
     */
    private var images: MutableList<RespBanner> = mutableListOf()
    /**
     * Data handed to the loop view. Its order matches bannerBgImages, because both are filled in
     * the same loop in success().
     */
    private val banners = arrayListOf<RespBanner>()
    /**
     * Background image URLs, one for each banner at the same index, given to banner_bg_container
     * so the backdrop can follow the current slide.
     */
    private var bannerBgImages = arrayListOf<String>()
    private var menuList: MutableList<RespCat> = mutableListOf()
    private var headlineList: MutableList<RespHeadline.RespHeadlineChild> = mutableListOf()
    private var activityList: MutableList<RespActivity.RespActivityChild> = mutableListOf()
    private var classroomList: MutableList<RespParentClassroom.RespParentClassroomChild> = mutableListOf()
    private var courseList: MutableList<RespCourse.RespCourseChild> = mutableListOf()
    /**
     * Filled from the response's about_jr list. The floating ivBindView click searches this list
     * for the "报班指南" entry.
     */
    private var understandList: MutableList<RespUnderStandChild> = mutableListOf()
    // 由定时器每2秒递增一次
    private var times = 0
    /**
     * Drives the times counter. It is cancelled and replaced in initView and cancelled in
     * onDestroy, so a second initView does not leave two tasks counting.
     */
    private var timesTimer: Timer? = null

    /**
     * Index into the list handed in by the banner view. Only banners named "续报班课" or "多元化特长班"
     * open a screen, and taps on any other banner do nothing.
     */
    override fun onBannerClick(index: Int, banners: ArrayList<RespBanner>) {
        // The index is not range-checked; it must fall within the list the banner view passes in.
        val respBanner = banners[index]
        // Matching is by exact display name. For example, a banner whose app_banner_name is "续报班课"
        // opens ContinueClassEntranceFirstActivity with no login check, while "多元化特长班" goes
        // through goToMultiTalentActivity, which requires a user id.
        if (respBanner.app_banner_name == "续报班课"){
            startActivity(Intent(activity, ContinueClassEntranceFirstActivity::class.java))
        }else if (respBanner.app_banner_name == "多元化特长班") goToMultiTalentActivity()
    }

    /**
     * One-time carousel setup: 3000 ms between slides, an 800 ms transition, a scale animation and
     * a centred indicator. initializeData must run before the loop receives data in startBanner.
     */
    private fun initHeaderBannerView(){
        loop_layout.loop_ms = 3000
        loop_layout.loop_duration = 800
        loop_layout.setScaleAnimation(true)
        loop_layout.loop_style = LoopStyle.Empty
        loop_layout.indicatorLocation = IndicatorLocation.Center
        loop_layout.initializeData(activity)

        //设置背景容器
        loop_layout.bannerBgContainer = banner_bg_container
    }

    /**
     * Pushes the current banners and backgrounds into the loop view and re-links the background
     * container. Auto-looping starts only for two or more banners, so a single banner stays still
     * and an empty list shows nothing.
     */
    private fun startBanner(){
        loop_layout?.loopData = banners
        banner_bg_container.setBannerBackBg(activity, bannerBgImages)
        loop_layout?.bannerBgContainer = banner_bg_container
        if(banners.size > 1){
            loop_layout?.startLoop()
        }
    }
    /**
     * Builds the views that do not depend on server data: status bar padding, the click counter
     * timer, the adapters, layout managers and the two course tabs.
     */
    override fun initView() {
        // 设置沉浸式状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, rl_search)
        // Pushes the title below the status bar by the status bar height, because the translucent
        // status bar lets content draw underneath it.
        val layoutParams = tvTopTitle.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context)
        iv_my_course.setOnClickListener(this)
        iv_online_course.setOnClickListener(this)


        // 设置定时器
        val timerTask = object : TimerTask(){
            override fun run() {
               times += 1
            }
        }
        // Cancels any earlier timer before making a new one. The task adds one to times every 2000
        // ms after a first delay of 2000 ms, on the Timer's own thread.
        timesTimer?.cancel()
        timesTimer = Timer()
        timesTimer?.schedule(timerTask, 2000, 2000)
        ivBindView.setOnClickListener (
                object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The click only acts when times is even. That means during the first 2
                        // seconds and then during alternating 2-second windows. For example, times
                        // 3 ignores the tap and times 4 lets it through.
                        if(times % 2 == 0){
                            if (understandList.size >= 1){
                                for ((index, abouJrItem) in understandList.withIndex()){
                                    // Opens the first about_jr entry named "报班指南" and stops there.
                                    // If that entry is missing or understandList is still empty,
                                    // the tap does nothing.
                                    if (abouJrItem.app_about_jr_name == "报班指南"){
                                        startActivity(Intent(activity, NewsDetailsActivity::class.java).putExtra("title", abouJrItem.app_about_jr_name).putExtra("content", abouJrItem.app_about_jr_content))

                                        return
                                    }
                                }
                            }
                        }
                    }
                }
        )

        // Starts KeepLifeService each time initView runs, using the host activity. Nothing happens
        // if the fragment is detached and activity is null.
        val intent = Intent(activity, KeepLifeService::class.java)
        activity?.startService(intent)
        // Pull-to-refresh is on and load-more is off. The whole page is reloaded as one request,
        // so there is no paging.
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadMore(false)
        tvCity.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

            }

        })
        
        // The adapters wrap the same list objects that success() later clears and refills. Those
        // lists must be mutated in place and never reassigned, or the adapters would keep showing
        // stale data.
        initHeaderBannerView()
        homeMenuAdapter = HomeMenuAdapter(menuList, R.layout.item_home_menu, context!!, this)
        headlinesAdapter = HeadlinesAdapter(headlineList, R.layout.item_headlines, context!!)
        activityAdapter = ActivityAdapter(activityList, R.layout.item_home_popular_courses, activity!!, 0)
        homePopularCourseAdapter = HomePopularCoursesAdapter(classroomList, R.layout.item_home_popular_courses, activity!!, 0)
        courseAdapter = CourseAdapter(courseList, R.layout.item_course2, context!!)
        // The menu is laid out as a grid of 5 columns. For example, 7 categories fill one row of 5
        // and a second row of 2.
        rv_menu.layoutManager = GridLayoutManager(context, 5)
        rv_menu.adapter = homeMenuAdapter
        rv_headlines.layoutManager = LinearLayoutManager(context)
        rv_headlines.adapter = headlinesAdapter
        rv_course.layoutManager = LinearLayoutManager(context)
        rv_course.adapter = courseAdapter
       
        // Tapping the headline section opens HeadlinesActivity with title "巨人头条" and type 2. The
        // ticker's item click in initVerticalTextview sends the same extras.
        section_3.setOnClickListener (
                object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent = Intent(activity, HeadlinesActivity::class.java)
                        intent.putExtra("title", "巨人头条")
                        intent.putExtra("type", 2)
                        startActivity(intent)
                    }

                }
        )
        // Tab 0 is "热门课程" and tab 1 is "新课推荐". The tab-selected listener relies on these
        // positions, and getData rebuilds the tabs in the same order.
        xtb_course.addTab(xtb_course.newTab().setText("热门课程"))
        xtb_course.addTab(xtb_course.newTab().setText("新课推荐"))
        var tab1 = xtb_course.getTabAt(0)
        var tab2 = xtb_course.getTabAt(1)
        tab1?.setCustomView(R.layout.item_course_tab)
        tab2?.setCustomView(R.layout.item_course_tab)
        tab1?.customView?.findViewById<TextView>(R.id.tabTextView)?.text = "热门课程"
        tab2?.customView?.findViewById<TextView>(R.id.tabTextView)?.text = "新课推荐"
        // Only the first tab starts in the highlight colour. The selection listener recolours tabs
        // as the user switches.
        tab1?.customView?.findViewById<TextView>(R.id.tabTextView)?.setTextColor(resources.getColor(R.color.color_11a665))
    }

    /**
     * Loads the fixed shortcut images and wires every listener: clicks routed to onClick, banner
     * image loading, pull-to-refresh, the retry buttons, course tab switching and the scroll and
     * touch handling for the floating image.
     */
    override fun initListener() {
        Glide.with(activity)//搜索入学
                .load(R.drawable.icon_school_search_bg)
                .into(mSchoolSearchView)
        Glide.with(activity)//入学诊断
                .load(R.drawable.icon_admission_bg)
                .into(mAdmissionView)
        Glide.with(activity)//我的课堂
                .load(R.drawable.icon_my_course)
                .into(iv_my_course)
        Glide.with(activity)//在线选课
                .load(R.drawable.icon_online_course)
                .into(iv_online_course)
        initScrollviewListener()
        // 搜索框
        et_search.setOnClickListener(this)

        // Each banner image is centre-cropped and then given GlideRoundTransform with 5. If the
        // URL fails, icon_banner_default is shown, and the same drawable is the placeholder while
        // loading.
        loop_layout.setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {
            override fun onLoadImageView(imageView: ImageView, `object`: Any) {
                // Glide is bound to the fragment here, so these loads follow the fragment's
                // lifecycle rather than the activity's.
                Glide.with(this@HomeFragment)
                        .load(`object`)
                        .error(R.drawable.icon_banner_default)
                        .placeholder(R.drawable.icon_banner_default)
            .transform(CenterCrop(context), GlideRoundTransform(context, 5))
                        .into(imageView)
            }
        })
        // Banner taps come back to onBannerClick on this fragment.
        loop_layout.setOnBannerItemClickListener(this)
        
        //入学诊断
        mAdmissionView.setOnClickListener(this)
        //入学查询
        mSchoolSearchView.setOnClickListener(this)
        //头条
        rl_headlines.setOnClickListener(this)
        //活动
        rl_activity.setOnClickListener(this)
        //家长课堂
        rl_parentClassroom.setOnClickListener(this)
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener (object : OnRefreshListener{
            // A pull gesture only calls getData. It does not call initData, so the spinner is
            // already visible and autoRefresh is not called again.
            override fun onRefresh(it: RefreshLayout) {
                getData()
            }
        })

        tipBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The empty layout's retry button shows the refresh spinner and then reloads
                // through initData, which also calls autoRefresh and getData.
                smartRefreshLayout.autoRefresh()
                initData()
            }

        })
        tipBtn2.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(activity, NetworkSetupGuideActivity::class.java))
            }

        })
        // Switching course tabs makes no request. It re-reads hot_class for tab 0 or new_class for
        // tab 1 from the stored respIndexBean, and returns early if that section or its list is
        // null.
        xtb_course.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: XTabLayout.Tab?) {
                            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tabTextView)?.setTextColor(resources.getColor(R.color.color_333333))
            }

            // The newly selected tab is recoloured even when the data checks return early. The
            // unselected tab is reset to color_333333 in onTabUnselected.
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab?.position == 0){
                    if(respIndexBean?.hot_class == null) return
                    if(respIndexBean?.hot_class?.list == null) return
                    courseList?.addAll(respIndexBean?.hot_class?.list!!)
                    courseAdapter?.refresh(respIndexBean?.hot_class?.list)
                }else if(tab?.position == 1){
                    if(respIndexBean?.new_class == null) return
                    if(respIndexBean?.new_class?.list == null) return
                    courseList?.addAll(respIndexBean?.new_class?.list!!)
                    courseAdapter?.refresh(respIndexBean?.new_class?.list)
                }
                tab?.customView?.findViewById<TextView>(R.id.tabTextView)?.setTextColor(resources.getColor(R.color.color_11a665))

            }

        })
        // Watches raw touches on the scroll view to hide the floating ivBindView while the user
        // drags. It returns false so the NestedScrollView still receives and handles every event.
        ns_scrollView.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event?.action){
                    MotionEvent.ACTION_DOWN -> {
                        // A new touch within 1000 ms of the last release cancels the pending
                        // release timer.
                        if(System.currentTimeMillis() - upTime < 1000){
                            timer?.cancel()
                        }
                        // Records the finger position so ACTION_MOVE can measure the movement
                        // since the last event.
                        startY = event!!.y
                    }
                    // On release, while the floating image is not shown, this notes the release
                    // time and schedules a one-shot task for 1000 ms later, replacing any earlier
                    // timer.
                    MotionEvent.ACTION_UP -> {
                        if(!isShowFloatImage){
                            upTime = System.currentTimeMillis()
                            timer?.cancel()
                            timer = Timer()
                            fl = object : TimerTask() {
                                override fun run() {
                                }

                            }

                            timer?.schedule(fl, 1000)

                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Movement of more than 10 px between two move events counts as a scroll.
                        // For example, y going from 500 to 488 is a change of 12, which hides the
                        // image, while 500 to 495 does not.
                        if(Math.abs(startY - event!!.y) > 10){
                            if(isShowFloatImage){
                                hideFloatImage()
                            }
                        }
                        startY = event.y
                        
                    }
                    
                }
                return false;
            }

        })

    }
    /**
     * Last touch Y in view pixels, updated on every down and move event.
     */
    private var startY = 0f
    /**
     * True while the floating image sits in its normal place. hideFloatImage sets it false, so
     * further move events stop calling it.
     */
    private var isShowFloatImage = true
    /**
     * Time of the last handled release, in epoch milliseconds, used by the 1000 ms check on
     * ACTION_DOWN.
     */
    private var upTime = 0L
    private var fl :TimerTask? = null
    private var timer : Timer? = null
    /**
     * Created once and reused, so the slide distance is worked out from ivBindView's width on the
     * first call only.
     */
    private var ta:TranslateAnimation? = null
    /**
     * Slides ivBindView sideways and fades it to 30 percent opacity. fillAfter keeps it at the end
     * position after the animation finishes.
     */
    private fun hideFloatImage(){

        isShowFloatImage = false
        val padd = DensityUtils.dp2px(15F)
        // toX is minus the sum of the 15dp padding and half the view width, and the animation
        // moves to minus toX. For example, a padding of 45 px and a width of 120 px give toX =
        // -105, so the view moves 105 px to the right.
        val toX = -(padd + ivBindView.layoutParams.width / 2).toFloat()
        if (ta == null) {
            ta =  TranslateAnimation(0.0f, -toX, 0.0f, 0f)
        }
        ta?.duration = 500 // 动画的持续时间 以毫秒为单位

        ta?.fillAfter = true // 动画完成之后保持结束时候的状态

        ivBindView.startAnimation(ta)
        ivBindView.alpha = 0.3F
    }

    /**
     * Shows the title bar only once the page has scrolled at least 40dp. Above that point it is
     * hidden and the translucent status bar is applied again over rl_search.
     */
    private fun  initScrollviewListener(){// 监听ScrollView滚动的高度
        ns_scrollView.setOnScrollChangeListener(object: NestedScrollView.OnScrollChangeListener {

            override fun onScrollChange(
                scrollView: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // 滚动不足40dp时隐藏标题栏
                if(scrollY < DensityUtils.dp2px(40F)){
                    rl_title.visibility = View.GONE
                    StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, rl_search)
                }else{
                    rl_title.visibility = View.VISIBLE
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    }
                }
            }

        })
    }

    /**
     * Reload entry point. It stops the carousel so it does not cycle over data about to be
     * replaced, shows the refresh spinner and fetches.
     */
    override fun initData() {
        loop_layout?.stopLoop()
        smartRefreshLayout.autoRefresh()
        getData()
    }
    /**
     * Shared click handler for the views registered with this fragment. Ids with empty branches do
     * nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.mSchoolSearchView->{
                goToCampusQueryActivity()
            }
            R.id.mAdmissionView->{
                goToAdmissionActivity()
            }
            R.id.tvBaobanzhinan->{

            }
            R.id.tvBaojingling->{

            }
            R.id.tvSukalong->{

            }
            // The search field opens SearchActivity tagged with respFilterType "TYPE_SEARCH"
            // instead of taking typed input here.
            R.id.et_search->{
                val intent = Intent(activity, SearchActivity::class.java)
                intent?.putExtra("respFilterType","TYPE_SEARCH")
                startActivity(intent)
            }
            R.id.iv_my_course -> {
            }
            R.id.iv_online_course -> {
                goToOnlineClassActivity()
            }
        }
    }
    /**
     * Sends a user with a null or empty mUserID to login. When a user id is present it does
     * nothing.
     */
    private fun goToMyCourseActivity(){
        //我的课堂
        if (mUserID.isNullOrEmpty()){
            startActivity(Intent(activity, LoginActivity::class.java))
        }

    }
    private fun goToOnlineClassActivity(){
        //在线选课
    }
    /**
     * The admission diagnosis screen requires a user id. Without one the user is sent to login,
     * and with one AdmissionDiagnosisActivity opens with the title "入学诊断".
     */
    private fun goToAdmissionActivity(){
        //入学诊断
        if (mUserID.isNullOrEmpty()){
            startActivity(Intent(activity, LoginActivity::class.java))
        }else{
            var intent = Intent(activity, AdmissionDiagnosisActivity::class.java)
            intent?.putExtra("title", "入学诊断")
            startActivity(intent)
        }

    }
    private fun goToCampusQueryActivity(){
        //入学查询
            startActivity(Intent(activity, CampusQueryActivity::class.java))
    }
    /**
     * Reached from the "多元化特长班" banner. Without a user id it opens LoginActivity, and otherwise it
     * opens MultiTalentActivity.
     */
    private fun goToMultiTalentActivity(){
        //多元化特长班
        if (mUserID.isNullOrEmpty()){
            startActivity(Intent(activity, LoginActivity::class.java))
        }else{
            startActivity(Intent(activity, MultiTalentActivity::class.java))
        }
    }

    /**
     * Maps the tapped menu category to a SearchResultActivity request. The position indexes
     * menuList, which backs the menu adapter.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        val intent = Intent(context, SearchResultActivity::class.java)
        val respCat = menuList[position]
        // Type "10003" passes "10003" plus app_indx_cat_param. Type "1" becomes "10001" with the
        // param as CART_SUBJECT_ID. Type "5" passes "5" with CART_SUBJECT_ID. Any other type
        // becomes "10001" with app_indx_cat_param. For example, a type of "7" with param "42" is
        // sent as respFilterType "10001" and app_indx_cat_param "42".
        if(respCat.app_indx_cat_type == "10003"){
            intent.putExtra("from_where", ConstantUtils.HOME_FRAGMENT_ITEMS)
            intent.putExtra("respFilterType", "10003")
            intent.putExtra("app_indx_cat_param", "${respCat.app_indx_cat_param}")
            startActivity(intent)
        }else if(respCat.app_indx_cat_type == "1"){
            intent.putExtra("from_where", ConstantUtils.HOME_FRAGMENT_ITEMS)
            intent.putExtra("respFilterType", "10001")
            intent.putExtra("CART_SUBJECT_ID",respCat.app_indx_cat_param)

            startActivity(intent)
        }else if(respCat.app_indx_cat_type == "5"){
            intent.putExtra("from_where", ConstantUtils.HOME_FRAGMENT_ITEMS)
            intent.putExtra("respFilterType", "5")
            intent.putExtra("CART_SUBJECT_ID", respCat.app_indx_cat_param)
            startActivity(intent)
        }else {
            intent.putExtra("from_where", ConstantUtils.HOME_FRAGMENT_ITEMS)
            intent.putExtra("respFilterType", "10001")
            intent.putExtra("app_indx_cat_param", "${respCat.app_indx_cat_param}")
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    /**
     * Asks the server whether to show the red-envelope screen. The AppManager.isPopUpRedEnvelope
     * flag records whether onHiddenChanged should ask again next time.
     */
    private fun getRedEnvelope() {
        // 从服务器获取红包.
        var paramsMap:MutableMap<String, Any> = LinkedHashMap()
        // The request body is built from an empty map, so no parameters are sent.
        val requestBody = HttpUtils.createRequestBody(paramsMap)
        HttpUtils.getApiManager().getRedEnvelope(requestBody)
                .enqueue(object : Callback<Mobile<RedEnvelopeBean>?> {
                    // After a network failure the flag stays true, so the next time the fragment
                    // is shown it asks again.
                    override fun onFailure(call: Call<Mobile<RedEnvelopeBean>?>, t: Throwable) {
                        AppManager.isPopUpRedEnvelope = true
                    }
                    override fun onResponse(call: Call<Mobile<RedEnvelopeBean>?>, response: Response<Mobile<RedEnvelopeBean>?>) {
                        // Only a body with code 200 and non-null data changes anything. Other
                        // responses leave the flag as it was.
                        if(response.body()?.code != null && response.body()?.code == 200){
                            var redEnvelopeBean = response.body()?.data
                            if(redEnvelopeBean != null){
                                // A null enable counts as false. When enabled, the flag is cleared
                                // before RedEnvelopeActivity opens, so later reshows do not ask
                                // again. When disabled, the flag stays true.
                                if(redEnvelopeBean.enable ?: false){
                                    AppManager.isPopUpRedEnvelope = false
                                    val intent = Intent(activity, RedEnvelopeActivity::class.java)
                                    startActivity(intent)
                                }else{
                                    AppManager.isPopUpRedEnvelope = true
                                }
                            }
                        }
                    }
                })
    }
    /**
     * The headline ticker scrolls only while the fragment is resumed. onPause stops it.
     */
    override fun onResume() {
        super.onResume()
        vTextView.startAutoScroll()
    }



    /**
     * Runs the red-envelope check only when the fragment becomes visible again and the flag is
     * still set.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden && AppManager.isPopUpRedEnvelope) {
            getRedEnvelope()
        }
    }
    override fun onPause() {
        super.onPause()
        vTextView.stopAutoScroll()
    }

    /** 显示主要内容布局.*/
    private fun showContent(){
        // Restores every content section and hides the empty layout. success() calls this first
        // and then hides any section whose list is empty, so sections do not stay hidden after an
        // earlier failure.
        banner_bg_container.beVisible()
        loop_layout.beVisible()
        rv_menu.beVisible()
        section_1.beVisible()
        section_2.beVisible()
        section_3.beVisible()
        section_4.beVisible()
        section_5.beVisible()
        xtb_course.beVisible()
        rv_course.beVisible()
        rl_headlines.beVisible()
        rv_headlines.beVisible()
        ivBindView.beVisible()
        tv_bottom_view.beVisible()
        emptyLayout.beGone()
        tv_title.setTextColor(resources.getColor(R.color.color_ffffff))
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, rl_search)
    }
    /** 显示空布局.*/
    private fun showEmpty(res: Int, tip: String, btnStr: String){
        // Hides all content and shows the empty layout with the given image, message and retry
        // button label. The title text turns to color_000000 for the light background.
        banner_bg_container.beGone()
        loop_layout.beGone()
        rv_menu.beGone()
        section_1.beGone()
        section_2.beGone()
        section_3.beGone()
        section_4.beGone()
        section_5.beGone()
        xtb_course.beGone()
        rv_course.beGone()
        rl_headlines.beGone()
        rv_headlines.beGone()
        tv_bottom_view.beGone()
        ivBindView.beGone()
        emptyLayout.beVisible()
        // The res argument must be a drawable resource id. getData passes icon_net_faile for the
        // no-network case.
        emptyImageView.setImageResource(res)
        tipTextView.text = tip
        tipBtn.text = btnStr
        tv_title.setTextColor(resources.getColor(R.color.color_000000))
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    /**
     * Stops the carousel and requests the home index for the current mUserID. The callback either
     * stores the result and renders it, or handles the error.
     */
    private fun getData(){
        loop_layout.stopLoop()
       DataInterfaceCallbackUtils.getHomeData(object : OnHomeDataInterface{
           override fun onHomeData(respIndex: RespIndex) {
               // Removes and re-adds both tabs on every success so that tab 0 becomes selected
               // again with its highlight, matching the hot_class list that success() loads.
               xtb_course.removeAllTabs()
               xtb_course.addTab(xtb_course.newTab().setText("热门课程"))
               xtb_course.addTab(xtb_course.newTab().setText("新课推荐"))
               var tab1 = xtb_course.getTabAt(0)
               var tab2 = xtb_course.getTabAt(1)
               if(tab1?.customView == null){
                   tab1?.setCustomView(R.layout.item_course_tab)
               }
               if(tab2?.customView == null){
                   tab2?.setCustomView(R.layout.item_course_tab)
               }
               tab1?.customView?.findViewById<TextView>(R.id.tabTextView)?.text = "热门课程"
               tab2?.customView?.findViewById<TextView>(R.id.tabTextView)?.text = "新课推荐"
               tab1?.customView?.findViewById<TextView>(R.id.tabTextView)?.setTextColor(resources.getColor(R.color.color_11a665))
               // The spinner is finished before rendering, on success and on error alike.
               smartRefreshLayout.finishRefresh()
               respIndexBean = respIndex
               success()
           }

           // On error the spinner stops. The empty layout appears only when no earlier load has
           // succeeded, so a failed refresh leaves the old content on screen.
           override fun onError(call: Call<Mobile<RespIndex>>?, t: Throwable?) {
               smartRefreshLayout.finishRefresh()
               // respIndexBean is only set in onHomeData, so it is null only before the first
               // successful load.
               if(respIndexBean == null){
                   showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新")
               }
           }
       }, mUserID)
    }

    /**
     * Renders respIndexBean into each section. Banners and the menu are refilled only when
     * present. Headlines, activities, parent classroom and hot courses are hidden when null or
     * empty, and about_jr feeds the floating image click.
     */
    private fun success() {
        // showContent runs first so that sections hidden by an earlier empty response or error are
        // visible again before each check below decides.
        showContent()
        if(respIndexBean?.banner != null){
            images.clear()
            images.addAll(respIndexBean?.banner!!)
            banners.clear()
            bannerBgImages.clear()
            // For each banner, the banner and its background URL are added at the same position,
            // keeping the two lists index-aligned for the loop view and its background container.
            for (respBanner in images){
                banners.add(respBanner)
                bannerBgImages.add(respBanner.app_banner_bg_img!!)
            }
            // Any exception from stopping or restarting the carousel is caught and printed, so the
            // remaining sections still render.
            try {
                loop_layout.stopLoop()
                //轮播加载图片
                startBanner()
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        // 分类菜单.
        if(respIndexBean?.indx_cat!= null){
            // The list is cleared and refilled in place because homeMenuAdapter holds this same
            // list, and then it is notified.
            menuList.clear()
            menuList.addAll(respIndexBean?.indx_cat!!)
            homeMenuAdapter?.notifyDataSetChanged()
        }

        // 头条 巨人头条.
            if(respIndexBean?.headline?.list == null||respIndexBean?.headline?.list.isNullOrEmpty()){
                // Hides the section header, its click area and the list together whenever the
                // response has no headlines.
                section_3.beGone()
                rl_headlines.beGone()
                rv_headlines.beGone()
            }else {
                // Titles are collected in list order for the vertical ticker. The full items are
                // passed to headlinesAdapter.
                headlineList.clear()
                headlineList.addAll(respIndexBean?.headline?.list!!)
                var titleList = mutableListOf<String>()
                for (mlist in headlineList) {
                    titleList.add(mlist.app_news_title!!)
                }
                initVerticalTextview(titleList)
                headlinesAdapter?.refresh(respIndexBean?.headline?.list)
            }
        
        // 活动.
            if(respIndexBean?.jract?.list == null || respIndexBean?.jract?.list.isNullOrEmpty()){
                // An empty or missing jract list hides section_4. activityAdapter is refreshed
                // from the response list, but no RecyclerView in this file is given that adapter.
                section_4.beGone()
            }else{
                activityList.clear()
                activityList.addAll(respIndexBean?.jract?.list!!)
                activityAdapter?.refresh(respIndexBean?.jract?.list!!)
            }
        
        //家长课堂
            if(respIndexBean?.parent_cls_room?.list == null || respIndexBean?.parent_cls_room?.list.isNullOrEmpty()){
                // An empty or missing parent_cls_room list hides section_5. Otherwise
                // classroomList and homePopularCourseAdapter are refreshed.
                section_5.beGone()
            }else{
                classroomList.clear()
                classroomList.addAll(respIndexBean?.parent_cls_room?.list!!)
                homePopularCourseAdapter?.refresh(respIndexBean?.parent_cls_room?.list)
            }

        // 热门课程
        if(respIndexBean?.hot_class?.list  != null){
            // The hot-course list replaces courseList for the default tab 0. An empty list hides
            // both the tab bar and the course list, and a null list leaves them as they are.
            courseList.clear()
            courseList.addAll(respIndexBean?.hot_class?.list!!)
            if(courseList == null || courseList.isNullOrEmpty()){
                xtb_course.beGone()
                rv_course.beGone()
            }else{
                courseAdapter?.refresh(respIndexBean?.hot_class?.list)
            }
        }

        // 了解巨人
        if(respIndexBean?.about_jr!!.isNotEmpty()){
            // understandList is replaced only when about_jr has items, so an empty about_jr keeps
            // the previous entries.
            understandList.clear()
            understandList.addAll(respIndexBean?.about_jr!!)

        }
    }

    /** 初始化头条无限滚动.*/
    private fun initVerticalTextview(titleList: MutableList<String>) {
        // The cast needs the MutableList to be an ArrayList at runtime. The caller builds it with
        // mutableListOf, which on the JVM returns an ArrayList.
        vTextView.setTextList(titleList as ArrayList<String>?)

        // Every ticker item opens the same headlines list screen. The tapped position is not used.
        vTextView.setOnItemClickListener(object : AutoScrollTextView.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(activity, HeadlinesActivity::class.java)
                intent.putExtra("title", "巨人头条")
                intent.putExtra("type", 2)
                startActivity(intent)
            }

        })
    }

    /**
     * A login state change reloads the page, because getData sends mUserID and the content may
     * depend on the user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChange(loginEvent: LoginEvent) {
        initData()
    }
    /**
     * Only a MessageEvent whose firstMessage is "grade" triggers a reload. Other messages are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: MessageEvent) {
        when (event.firstMessage) {
            "grade"->{
                initData()
            }
        }
    }

    /**
     * Stops the carousel and cancels both timers so that no task keeps running after the fragment
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        loop_layout?.stopLoop()
        timesTimer?.cancel()
        timer?.cancel()
    }
}
