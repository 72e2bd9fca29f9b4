/*
 * Shows one course's detail as a single vertical RecyclerView list and keeps a four-tab
 * MagicIndicator in step with it, alongside cart, sign-up, customer-service and share actions.
 * initView reads the course id and flags from intent extras, and initData creates the
 * ProductProvider, loads the list and builds the indicator. A successful load appends the items to
 * courseDataList, which the adapter shares, and records where each section starts. The scroll
 * listener maps the first visible index onto a tab, while tab clicks scroll the list back through
 * smoothMoveToPosition. Sharing needs the loaded course in mCourseData, so the share action only
 * works after a successful load.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.braviro.BraviRoApp.JRApplication
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CourseDetailTableTitle
import com.braviro.BraviRoApp.bean.CourseTeacherEvaluate
import com.braviro.BraviRoApp.bean.GoodCourseTableTitle
import com.braviro.BraviRoApp.bean.MessageNumberBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.core.share.ShareFactory
import com.braviro.BraviRoApp.core.share.ShareInter
import com.braviro.BraviRoApp.core.share.SharePLatform
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.feture.product.ui.CourseDetailAdapter
import com.braviro.BraviRoApp.utils.CommonUtil
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DirectoryUtils
import com.braviro.BraviRoApp.utils.LocationFailEvent
import com.braviro.BraviRoApp.utils.LocationLatLonEvent
import com.braviro.BraviRoApp.utils.MapUtils
import com.braviro.BraviRoApp.utils.MessageEvent
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.dialog.ChooseShareDialog
import com.tencent.connect.share.QQShare
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_course_details.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseDetailActivity : BaseActivity() {

    private var firstPosition1: Int = 0
    private var app_push_msg_id: String? = null
    private var isRefresh = false
    private val TAG = CourseDetailActivity::class.java.simpleName
    /**
     * The same list instance is handed to CourseDetailAdapter in initView, so
     * loadContinueClassData fills it in place and then only needs notifyDataSetChanged.
     */
    private var courseDataList: ArrayList<Any> = arrayListOf()
    private var mAdapter: CourseDetailAdapter? = null
    private var firstItemPosition: Int = 0
    /**
     * This field and the three internal positions below hold the list index where each section
     * begins: course, details, evaluation, recommendation. They stay 0 until loadContinueClassData
     * sets them, and both the scroll listener and the tab clicks read them.
     */
    private var coursePosition: Int = 0
    internal var courseDetalisPositon: Int = 0
    internal var stEvaluationPosition: Int = 0
    internal var courseRecommedPosition: Int = 0
    internal lateinit var mAppClassHotClassId: String
    private var mHasCoupon = true
    private var REQUEST_CODE = 10000
    internal lateinit var mProductProvider: ProductProvider
    /**
     * mToPosition and mShouldScroll carry a pending target from smoothMoveToPosition to
     * onScrollStateChanged when the target lies below the visible range.
     */
    private var mToPosition: Int = 0
    private var mShouldScroll: Boolean = false
    private var mDy: Int = 0
    private var isBtnVisable = true
    /**
     * Read from the intent in initView and used as the link in every share path and by clipLink.
     */
    private lateinit var mShareUrl: String
    /**
     * Created when the activity object is constructed; the WeChat branches in doShare call it
     * through a safe call, so nothing is shared when it is null.
     */
    private val shareInter: ShareInter? = ShareFactory.getPlatForm(this, SharePLatform.TYPE_WECHAT)
    private var dialog: ChooseShareDialog? = null
    private var mTencent: Tencent? = null
    private lateinit var mMapUtils: MapUtils
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_course_details
    }

    override fun initView() {
        setTitle("课程详情")
        isVisibleBack(true)
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_more)
        findViewById<ImageView>(R.id.subImageView).setImageResource(R.drawable.icon_shopping_logo)
        // The share and cart icons start hidden and only onDataSuccess shows them, so they cannot
        // be tapped before course data exists.
        beGone(iv_right)
        beGone(subImageView)
        iv_right.setOnClickListener {
            MobclickAgent.onEvent(this@CourseDetailActivity, "51")
            doShare("file:///android_asset/share.png")
        }
        // The class id goes to the adapter, the cart call and the detail request; mHasCoupon and
        // isBtnVisable default to true and isRefresh to false when the caller leaves them out.
        mAppClassHotClassId = intent.getStringExtra(KEY_APP_CLASS_HOT_CLASS_ID)
        mHasCoupon = intent.getBooleanExtra(KEY_APP_CLASS_HAS_COUPON, true)
        isBtnVisable = intent.getBooleanExtra(KEY_BTN_SIGN_VISIABLE, true)
        app_push_msg_id = intent.getStringExtra(APP_PUSH_MSG_ID)//推送消息id
        isRefresh = intent.getBooleanExtra(IS_REFRESH, false)
        // Only a screen opened from a push carries a message id; when one is present it is
        // reported as read right away.
        if (!app_push_msg_id.isNullOrEmpty()) {
            getPushMessageRead(app_push_msg_id)
        }
        mShareUrl = intent.getStringExtra(KEY_SHARE_URL)

        Log.e("isBtnVisable", "" + isBtnVisable)
        if (!isBtnVisable) {
            beGone(bottomFrameLayout)
        }
        isVisibleBack(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = CourseDetailAdapter(courseDataList, this, mAppClassHotClassId)
        recyclerView.adapter = mAdapter
        // Tapping another course item opens a new detail screen for that item's class_id.
        mAdapter?.setNextCallBack { data ->
            SchemeNavigator.gotoCourseDetailActivity(this@CourseDetailActivity, data.class_id, true)
        }
        ivOnLine.setOnClickListener {
            MobclickAgent.onEvent(this@CourseDetailActivity, "58")
            val intent = Intent(this@CourseDetailActivity, OnlineServiceActivity::class.java)
            intent.putExtra("title", "在线客服")
            intent.putExtra("url", ConstantUtils.SERVICE_URL)
            startActivity(intent)
        }
        btnSignUp.setOnClickListener {
            MobclickAgent.onEvent(this@CourseDetailActivity, "59")
            // A tap that isFastClick reports as too quick after the previous one is dropped, so
            // one press cannot send two cart requests.
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mUserID.isNullOrEmpty()) {
                //用户未登录
                val intent = Intent(this@CourseDetailActivity, LoginActivity::class.java)
                startActivity(intent)
                return@setOnClickListener
            } else {
                // Code 200 opens the shopping bag; any other code shows the returned message as a
                // toast.
                mProductProvider.addClass2Cart(mAppClassHotClassId, mUserID) { msg, flag, code ->
                    if (code == 200) {
                        val intent = Intent(this, ShoppingBagActivity::class.java)
                        startActivity(intent)
                    } else {
                        toast(msg)
                    }
                }
            }
        }
    }

    override fun initListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mDy = dy
                Log.e("info", "位置" + dy)
                //判断firstItemPostion
                val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                // The tab depends only on the first visible item. Example: with sections starting
                // at 0, 2, 5 and 8, scrolling down with item 6 first satisfies 5 <= 6 < 8 and
                // selects tab 2.
                firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (dy > 0) {
                    //向上滚动
                    if (firstItemPosition >= coursePosition && firstItemPosition < courseDetalisPositon) {
                        // onPageSelected followed by onPageScrolled with offset 0 moves the
                        // indicator directly, because no pager is attached to it.
                        findViewById<MagicIndicator>(R.id.indicator).onPageSelected(0)
                        beVisible(indicator)
                        findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(0, 0f, 10)
                    } else if (firstItemPosition >= courseDetalisPositon && firstItemPosition < stEvaluationPosition) {
                        beVisible(indicator)
                        findViewById<MagicIndicator>(R.id.indicator).onPageSelected(1)
                        findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(1, 0f, 10)
                    } else if (firstItemPosition >= stEvaluationPosition && firstItemPosition < courseRecommedPosition) {
                        beVisible(indicator)
                        findViewById<MagicIndicator>(R.id.indicator).onPageSelected(2)
                        findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(2, 0f, 10)
                    } else if (firstItemPosition >= courseRecommedPosition) {
                        beVisible(indicator)
                        findViewById<MagicIndicator>(R.id.indicator).onPageSelected(3)
                        findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(3, 0f, 10)
                    }
                } else if (dy < 0) {
                    if (firstItemPosition < courseDetalisPositon) {
                        findViewById<MagicIndicator>(R.id.indicator).onPageSelected(0)
                        beVisible(indicator)
                        findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(0, 0f, 10)
                    } else if (firstItemPosition < stEvaluationPosition&&firstItemPosition>=courseDetalisPositon) {
                        beVisible(indicator)
                        findViewById<MagicIndicator>(R.id.indicator).onPageSelected(1)
                        findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(1, 0f, 10)
                    } else if (firstItemPosition < courseRecommedPosition&&firstItemPosition>=stEvaluationPosition) {
                        beVisible(indicator)
                        findViewById<MagicIndicator>(R.id.indicator).onPageSelected(2)
                        findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(2, 0f, 10)
                    }
                }
                // Once the list is back at the very top the bar is hidden again, matching what a
                // tap on tab 0 does.
                if (!recyclerView.canScrollVertically(-1)) {
                    beGone(indicator)
                }
                Log.e("info", "y滑动滑动" + dy)
                Log.e("info", "x滑动滑动" + dx)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Second step of smoothMoveToPosition: when the first scroll goes idle the target
                // is now laid out, and the repeated call brings its top to the list's top.
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false
                    smoothMoveToPosition(recyclerView, mToPosition)
                }
            }
        })
        subImageView.setOnClickListener {
            MobclickAgent.onEvent(this@CourseDetailActivity, "50")
            addToCart()
        }
        // Retry reruns the same course request that initData started.
        statusView.setOnRetryClickListener {
            loadContinueClassData()
        }
    }

    override fun initData() {
        statusView.showLoading()
        // mProductProvider and mMapUtils are lateinit and assigned here, so every click or
        // callback that uses them relies on initData having run.
        mProductProvider = ProductProvider()
        mMapUtils = MapUtils()
        loadContinueClassData()
        initIndicator()
        // Starts with the last tab marked; the scroll listener corrects it as soon as the user
        // scrolls down.
        findViewById<MagicIndicator>(R.id.indicator).onPageSelected(3)
        findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(3, 0f, 10)
        //刷新购物车数量
        if (!mUserID.isNullOrEmpty()) {
            getShopBagNumber()
        } else {
            beGone(tv_paymentNumber)
        }
    }

    /**
     * Tab labels in indicator order; each index matches a section position: 0 course, 1 details, 2
     * evaluation, 3 recommendation.
     */
    internal var titleList = mutableListOf("课程", "详情", "评价", "推荐")
    private fun initIndicator() {
        var commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the bar's width.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                var badgePagerTitleView = BadgePagerTitleView(context)
                var simplePagerTitleView: ClipPagerTitleView = ClipPagerTitleView(context!!)
                simplePagerTitleView.text = titleList.get(index)
                simplePagerTitleView.textSize = DensityUtils.dp2px(16f)
                simplePagerTitleView.textColor = resources.getColor(R.color.color_666666)
                simplePagerTitleView.clipColor = resources.getColor(R.color.color_11a665)
                simplePagerTitleView.setOnClickListener {
                    findViewById<MagicIndicator>(R.id.indicator).onPageSelected(index)
                    findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(index, 0f, 10)
                    //布局中显示的第一个View的位置和最后一个View的位置！！！
                    val top = recyclerView?.getChildLayoutPosition(recyclerView.getChildAt(0))
                    val bottom = recyclerView?.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
                    // Tab 0 scrolls straight to the top and hides the bar; the other tabs go
                    // through smoothMoveToPosition so that the section's first item ends at the
                    // top.
                    if (index == 0) {
                        beGone(indicator)
                        recyclerView.smoothScrollToPosition(0)
                    } else if (index == 1) {
                        smoothMoveToPosition(recyclerView, courseDetalisPositon)
                    } else if (index == 2) {
                        smoothMoveToPosition(recyclerView, stEvaluationPosition)
                    } else if (index == 3) {
                        smoothMoveToPosition(recyclerView, courseRecommedPosition)
                    }
                }
                // The clip title is wrapped in a badge title view whose badge layout is placed by
                // the two rules below and is not removed on selection.
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.badgeView = LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null)
                badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 1.0))
                badgePagerTitleView.yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, -5)
                badgePagerTitleView.isAutoCancelBadge = false
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                var indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(resources.getColor(R.color.color_11a665))

                return indicator
            }
        }
        indicator.setNavigator(commonNavigator)

    }

    /**
     * 滑动到指定位置
     */
    internal fun smoothMoveToPosition(mRecyclerView: RecyclerView?, position: Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView?.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView?.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        // Chooses one of three scroll methods according to where the target lies relative to the
        // children on screen, and throws NullPointerException when the view or the first visible
        // position is null.
        if (firstItem == null || mRecyclerView == null) throw NullPointerException()
        // A target above the visible range needs only a single smoothScrollToPosition.
        if (position < firstItem) {
            // 如果跳转位置firstItem 之前(滑动后不可见，显示在最后）
            mRecyclerView.smoothScrollToPosition(position)
        } else if (lastItem == null) {
            throw NullPointerException()
        } else if (position <= lastItem) { // 跳转位置在firstItem 之后，lastItem 之间（滑动后可见）
            // Example: first visible 3, last visible 7, target 5 gives movePosition 2, and
            // scrolling by that child's top offset puts item 5 at the top.
            val movePosition = position - firstItem
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                // smoothScrollToPosition 不会有效果，此时调用smoothScrollBy来滑动到指定位置
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 如果要跳转的位置在lastItem 之后，则先调用smoothScrollToPosition 将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged 控制再次调用当前方法，从而移动到指定位置
            mRecyclerView.smoothScrollToPosition(position)
            // Example: first 3, last 7, target 12. The list starts scrolling toward 12, and when
            // it goes idle onScrollStateChanged calls this method again, now taking the
            // visible-range branch.
            mToPosition = position
            mShouldScroll = true
        }
    }


    //获取购物车数量
    private fun getShopBagNumber() {
        mProductProvider.getMineAmount(mUserID, { data ->
            if (data.cart != null && data.cart!! > 0) {
                beVisible(tv_paymentNumber)
                tv_paymentNumber.text = data.cart.toString()
            } else {
                beGone(tv_paymentNumber)
            }
        }, { code, msg ->
            Log.e("getAmountError", "code $code, errorMsg: $msg")

        })
    }

    /**
     * Coming back from another screen, such as the shopping bag or login, refreshes the badge
     * because the count or login state may have changed.
     */
    override fun onRestart() {
        super.onRestart()
        if (!mUserID.isNullOrEmpty()) {
            getShopBagNumber()
        } else {
            beGone(tv_paymentNumber)
        }
    }

    private fun loadContinueClassData() {
        // The app-wide coordinates are sent when they are known, otherwise fixed fallback strings
        // are used.
        var longtitude = JRApplication.instance.longitude?.toString()
            ?: "116.38"
        var latitude = JRApplication.instance.latitude?.toString()
            ?: "39.90"
        mProductProvider.getCourseDetail(this, mAppClassHotClassId, mUserID, longtitude, latitude, mHasCoupon, { data, childBean ->
            mCourseData = childBean
            onDataSuccess()
            courseDataList.addAll(data)
            // Indexes are positions within data. Each matching type overwrites its field, so a
            // type that appears more than once keeps its last index.
            data.forEachIndexed { index, item ->
                if (item is RespCourse.RespCourseChild2) {
                    coursePosition = index
                } else if (item is CourseDetailTableTitle) {
                    courseDetalisPositon = index
                } else if (item is CourseTeacherEvaluate) {
                    stEvaluationPosition = index
                } else if (item is GoodCourseTableTitle) {
                    courseRecommedPosition = index
                    firstPosition1=1
                }
            }
            mAdapter?.notifyDataSetChanged()
        }, {
            onDataFail()

        })
    }

    private fun onDataSuccess() {
        statusView?.showContent()
        // The bottom bar follows the intent flag, and the share and cart icons become usable.
        if (!isBtnVisable) {
            beGone(bottomFrameLayout)
        } else {
            beVisible(bottomFrameLayout)
        }
        beVisible(iv_right)
        beVisible(subImageView)
    }

    private fun onDataFail() {
        beGone(bottomFrameLayout)
        beGone(iv_right)
        beGone(subImageView)

        // Shows the empty state with a retry hint; tapping it runs the retry listener set in
        // initListener.
        statusView.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
    }

    /**
     * Unlike btnSignUp, the cart icon adds nothing: it sends a guest to login and otherwise just
     * opens the shopping bag.
     */
    private fun addToCart() {
        val userID = mUserID
        if (userID.isNullOrEmpty()) {
            //用户未登录
            startActivity(Intent(this@CourseDetailActivity, LoginActivity::class.java))
            return
        }
        val intent = Intent(this@CourseDetailActivity, ShoppingBagActivity::class.java)
        startActivity(intent)
    }

    override fun onClick(v: View) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            // Only the first result is checked, and it must be a granted coarse-location
            // permission. Any other outcome asks the user by toast to enable location in settings.
            if (grantResults.isNotEmpty() && permissions.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                mMapUtils?.getClientOption(this)
            } else {
                ToastUtils.toastShowShort(this, "请到设置页面打开定位权限")
            }
        }
    }

    /**
     * 处理定位成功返回的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChanged(event: LocationLatLonEvent) {
        // A successful location is only logged; nothing on this screen uses the coordinates.
        Log.e("event----", "lat " + event.latitude)
    }

    /**
     * 处理定位失败返回的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationFailed(event: LocationFailEvent) {
    }

    private var mCourseData: RespCourse.RespCourseChild2? = null
    /**
     * imgPath is used only for the two WeChat targets; the QQ and QZone paths build their own
     * image fields.
     */
    private fun doShare(imgPath: String) {
        // No dialog opens until the course data has loaded.
        if (mCourseData == null) return
        val shareContent = "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。"
        dialog = ChooseShareDialog(this@CourseDetailActivity, View.OnClickListener {
            when (it.id) {
            //发送到微信朋友圈
                R.id.ll_wxCircleFriends -> {
                    // The title falls back to a fixed text when the course has no class_name.
                    shareInter?.share(imgPath, mCourseData?.class_name ?: "课程详情", shareContent, mShareUrl, SharePLatform.SHARE_TYPE_MOMENT)
                    dialog?.dismiss()
                }
            //发送到微信好友
                R.id.ll_sendWxFriend -> {
                    Log.e("info", "分享的url" + mShareUrl)
                    Log.e("info", "分享的图片" + imgPath)
                    Log.e("info", "分享的内容" + shareContent)
                    shareInter?.share(imgPath, mCourseData?.class_name ?: "课程详情", shareContent, mShareUrl, SharePLatform.SHARE_TYPE_SESSION)
                    dialog?.dismiss()
                }
            //复制链接
                R.id.ll_copy -> {
                    clipLink()
                    toast("复制成功")
                    dialog?.dismiss()
                }
            //分享到QZone
                R.id.ll_microblog -> {
                    share2QZONE("req_type")
                    dialog?.dismiss()

                }
            //分享到QQ好友
                R.id.ll_QQFriend -> {
                    share2QQ("req_type")
                    dialog?.dismiss()
                }
            //取消分享
                R.id.tv_cancelShare -> {
                    dialog?.dismiss()
                }
                else -> {

                }
            }
        })
        // The copy-link row is hidden in this dialog.
        dialog?.setCopyVisible(View.GONE)
        dialog?.show()
    }

    /**
     * 分享到QQ
     */
    private fun share2QQ(shareType: String) {
        // A new Tencent instance is created and stored in mTencent on every call. The listener
        // methods are empty, so no result reaches the user.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this@CourseDetailActivity)
        val bundle = Bundle()
            // shareType is used as the bundle key for the share type; both callers pass
            // "req_type".
            bundle.putInt(shareType, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
            bundle.putString(QQShare.SHARE_TO_QQ_TITLE, mCourseData?.class_name ?: "课程详情")
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。")
            bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareUrl)
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "")
            bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用")
            mTencent?.shareToQQ(this@CourseDetailActivity, bundle, object : IUiListener {
                override fun onComplete(o: Any) {
                }

                override fun onCancel() {
                }

                override fun onError(uiError: UiError) {
                }

            })
    }

    /**
     * 分享到QZONE
     */
    private fun share2QZONE(shareType: String) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this@CourseDetailActivity)
        val bundle = Bundle()
        bundle.putInt(shareType, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, mCourseData?.class_name ?: "课程详情")
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。")
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareUrl)
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用")
        // QZone takes its image as a one-item list holding the path that DirectoryUtils returns.
        val imageUrls = ArrayList<String>()
        Log.e("url---", DirectoryUtils.getShareImgPath(this@CourseDetailActivity).toString())
        imageUrls.add(DirectoryUtils.getShareImgPath(this@CourseDetailActivity))
        bundle.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrls)
        mTencent?.shareToQzone(this@CourseDetailActivity, bundle, object : IUiListener {
            override fun onComplete(o: Any) {
            }

            override fun onError(uiError: UiError) {
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * 复制链接
     */
    private fun clipLink() {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the clipboard content with the share URL as plain text labelled "text".
        cmb.primaryClip = ClipData.newPlainText("text", mShareUrl)
    }

    private fun getPushMessageRead(app_push_msg_id: String?) {
        // Nothing is sent when no student id is stored.
        if (UserUtils.getStuId(this@CourseDetailActivity).isNullOrEmpty()) return
        val map = LinkedHashMap<String, String>()
        map["app_stu_id"] = UserUtils.getStuId(this@CourseDetailActivity)
        map["app_push_msg_id"] = app_push_msg_id + ""
        val body = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager()
            .getPushUnReadMessage(body)
            .enqueue(object : Callback<Mobile<MessageNumberBean>> {
                override fun onResponse(call: Call<Mobile<MessageNumberBean>>?, response: Response<Mobile<MessageNumberBean>>?) {
                    // The refresh event is posted only for code 200 with non-null data, and only
                    // when the caller set IS_REFRESH. Failures are ignored.
                    if (response != null && response.body()?.code == 200) {
                        if (response.body()?.data != null) {
                            Log.e("info", "点击通知 数据已读")
                            if (isRefresh) {
                                EventBus.getDefault().post(MessageEvent("200", ConstantUtils.SYSTEMM_PUSH_REFRESH))
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<Mobile<MessageNumberBean>>?, t: Throwable?) {
                }
            })
    }

    /**
     * Intent extra names that initView reads, which callers must use when starting this screen.
     */
    companion object {
        const val KEY_APP_CLASS_HOT_CLASS_ID = "KEY_APP_CLASS_HOT_CLASS_ID"
        const val KEY_APP_CLASS_HAS_COUPON = "KEY_APP_CLASS_HAS_COUPON"
        const val KEY_BTN_SIGN_VISIABLE = "KEY_BTN_SIGN_VISIABLE"//是否显示底部购物车
        const val APP_PUSH_MSG_ID = "APP_PUSH_MSG_ID"//推送消息id
        const val IS_REFRESH = "IS_REFRESH"//是否刷新订阅消息列表状态
        const val KEY_SHARE_URL = "KEY_SHARE_URL"
        const val FROM_WHERE = "from_where"
    }
}
