/*
 * Shows the detail screen of a continuing course for one class. initView reads the class id from
 * the launching intent and registers with EventBus. initData builds two lists and asks
 * CourseDetailProvider for the detail, and setDatas fills the header and splits the lessons into
 * pages of five. The vertical list always shows mLitDatasFive, the current page, while the
 * three-column grid shows one entry per page range; tapping a range refills mLitDatasFive from
 * mListDatas, and rlUpDown swaps which list is visible. The stored detail feeds the address
 * navigation, EventBus events mark a row of the current page as evaluated, and onDestroy undoes
 * the registration.
 */
package com.braviro.BraviRoApp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View

import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MyCourseBean
import com.braviro.BraviRoApp.bean.servicebean.ContinueMyCourseDetailBean
import com.braviro.BraviRoApp.bean.servicebean.ContinueMyCourseNumberBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beInVisible
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.service_home.CourseDetailProvider
import com.braviro.BraviRoApp.ui.activity.evaluation.TeacherEvaluateActivity
import com.braviro.BraviRoApp.ui.adapter.ContinueCourseNumberAdapter
import com.braviro.BraviRoApp.ui.adapter.ContinueCourseVerticalAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.CourseDetailMessageEvent
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.NavigationUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_continue_course_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/***
 * 连读课---课程详情
 */
class ContinueCourseDetailsActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Intent extra key for the class id that initView reads; TeacherEvaluateActivity receives
         * the same id under its own key.
         */
        val CLASS_ID = "class_id"
    }

    /**
     * Created in initView; initData calls it through ?. so no request is made if initView has not
     * run first.
     */
    private var courseProvider: CourseDetailProvider? = null
    private var adapterHorzontial: ContinueCourseNumberAdapter? = null
    /**
     * Last detail returned by the provider; until a request succeeds it is null, so the address
     * click uses the fallback coordinates and an empty campus name.
     */
    private var mDatas: ContinueMyCourseDetailBean? = null
    /**
     * Never null after initView, because a missing extra becomes an empty string.
     */
    private var class_id: String? = null

    override fun initView() {

        // EventBus refuses a second registration of the same subscriber, so the check keeps a
        // repeated initView from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        courseProvider = CourseDetailProvider()
        iv_back.setOnClickListener(this)
        tv_title.text = "课程详情"
        class_id = intent.getStringExtra(CLASS_ID) ?: ""
    }

    /***
     * 订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: CourseDetailMessageEvent) {
        // A null first message becomes an empty string and simply fails the comparison.
        val msg = event.firstMessage?:""
        if (msg == ConstantUtils.CONTINUE_COURSE_DETAILS_ACTIVITY) {
            if (event.twoMesaage != null) {
                // The second message is a row index within the current page, not the full lesson
                // list; a non-numeric value makes toInt throw NumberFormatException, and an index
                // at or past the page size makes get throw.
                var position :Int = event.twoMesaage!!.toInt()
                if (position >= 0){
                    // Only the flag on the row object changes; the full adapter refresh redraws
                    // it.
                    mLitDatasFive.get(position).evaluate_is_valid = "true"
                    mAdapterVertical?.notifyDataSetChanged()
                }

            }
        }
    }


    /**
     * One entry per page of five lessons, appended by setDatas and read by the grid adapter and
     * the page click handler.
     */
    private var listNumberDatas: ArrayList<ContinueMyCourseNumberBean> = ArrayList()
    /**
     * Number of pages, rounded up from lessons / 5; stays 0 when there are five lessons or fewer.
     */
    private var listSize: Int = 0//数据分页的总页数
    override fun initData() {
        llAddress.setOnClickListener(this)
        // The screen starts with the lesson list shown and the page grid hidden; rlUpDown and page
        // clicks swap them later.
        recyclerVertical.beVisible()
        recyclerHorzontial.beGone()

        recyclerVertical.layoutManager = LinearLayoutManager(this@ContinueCourseDetailsActivity, LinearLayoutManager.VERTICAL, false)
        // Both adapters are given the list objects held by the fields, so later code fills those
        // same lists in place and then only calls notifyDataSetChanged.
        mAdapterVertical = ContinueCourseVerticalAdapter(this@ContinueCourseDetailsActivity, mLitDatasFive)
        recyclerVertical.adapter = mAdapterVertical

        recyclerHorzontial.layoutManager = GridLayoutManager(this@ContinueCourseDetailsActivity, 3)
        adapterHorzontial = ContinueCourseNumberAdapter(this@ContinueCourseDetailsActivity, listNumberDatas)
        recyclerHorzontial.adapter = adapterHorzontial

        // The first lambda runs on failure and only shows a toast, leaving the screen empty; the
        // trailing lambda receives the detail, stores it for the click handlers and renders it.
        courseProvider?.getDatas(this@ContinueCourseDetailsActivity, UserUtils.getStuId(this@ContinueCourseDetailsActivity), class_id.toString(), {
            ToastUtils.toastShowShort(this@ContinueCourseDetailsActivity, "网络异常")
        }) {
            mDatas = it
            setDatas(it)
        }

    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_continue_course_details
    }

    /**
     * Runs on each successful request; it appends to mListDatas, mLitDatasFive and listNumberDatas
     * without clearing them first.
     */
    private fun setDatas(mDatas: ContinueMyCourseDetailBean) {
        tv_class_name.text = mDatas.courseDetail?.class_name ?: ""
        // Joins open date, end date and start time with separators, each missing part becoming
        // empty.
        tvTime.text = (mDatas.courseDetail?.class_open_date ?: "") + "  -  " + (mDatas.courseDetail?.class_end_date
                ?: "") + "  " + (mDatas.courseDetail?.class_start_time ?: "")
        // Area, campus and room each default to an empty string when missing.
        tv_schoolAddress.text = (mDatas.courseDetail?.class_area_name ?: "") + (mDatas.courseDetail?.class_campus_name ?: "") + (mDatas.courseDetail?.class_room_name ?: "")
        // Glide is skipped once the activity is finishing or, on API 17 and later, destroyed;
        // below 17 isDestroyed does not exist, so only isFinishing is checked.
        if (!isFinishing() && (if (Build.VERSION.SDK_INT >= 17) !this.isDestroyed else true)) {
            Glide.with(this)
                    .load(mDatas.courseDetail?.class_teacher_img)
                    .into(ivHeadImage)

        }
        tvName.text = mDatas.courseDetail?.class_teacher_name ?: ""
        ivHeadImage.setOnClickListener { startActivity(Intent(this, TeacherEvaluateActivity::class.java).putExtra(TeacherEvaluateActivity.CLASS_ID, class_id)) }
        if (!mDatas.courseDetail?.class_season_name.isNullOrEmpty()) {
            // Only the first character of the season name is shown, with shape and text colour
            // chosen by the course style.
            tvSeasion.text = mDatas.courseDetail?.class_season_name?.substring(0, 1)
            tvSeasion.background = MyCourseBean.StyleClass.getSeasonShape(mDatas.courseDetail?.style)
            tvSeasion?.setTextColor(MyCourseBean.StyleClass.getSeasonTextColor(mDatas.courseDetail?.style))
        }

        // Status "0" shows the start label; any other status, including null, shows the count of
        // lessons taken.
        if (mDatas.courseDetail?.class_status == "0") {
            var temp: String? = mDatas.courseDetail?.class_open_date
            if (temp.isNullOrEmpty()) {
                tvHaveClass?.beGone()
            } else {
                // A value of six characters or fewer leaves tvHaveClass as it was; a longer one
                // drops its first five characters and gets 开课 appended.
                if (temp!!.length > 6) {
                    tvHaveClass?.beVisible()
                    tvHaveClass?.let { it.text = temp?.substring(5, temp!!.length) + "开课" }
                }

            }
        } else {
            tvHaveClass?.beVisible()
            // An empty or "0" past count shows 0 taken, with the total defaulting to "0".
            if (mDatas.courseDetail?.class_past_num.isNullOrEmpty() || mDatas.courseDetail?.class_past_num == "0") {//尚未上课
                tvHaveClass.text = "已上" + "0" + "/" + (mDatas.courseDetail?.class_total_num ?: "0") + "课"
            } else {//已上课时数高亮显示
                val s = "已上" + (mDatas.courseDetail?.class_past_num) + "/" + (mDatas.courseDetail?.class_total_num) + "课"
                val builder = SpannableString(s)
                val span = ForegroundColorSpan(resources.getColor(R.color.color_11a665))
                // The span starts after the two-character prefix and covers the past count: past
                // "12" and total "20" give 已上12/20课 with characters 2 to 4, the "12", coloured.
                // The !! holds because the count is non-empty in this branch.
                builder.setSpan(span, 2, 2 + mDatas.courseDetail?.class_past_num?.length!!, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
                tvHaveClass.text = builder
            }
        }

        // Sets how many lesson labels are visible before any page is chosen.
        initWhichLessonNumber()
        if (!mDatas?.currList.isNullOrEmpty()) {
            mListDatas.addAll(mDatas?.currList!!)
            // The first page is lessons 0 to 4 of the full list.
            mListDatas.forEachIndexed { index, list ->
                if (index < 5) {
                    mLitDatasFive.add(list)
                }
            }
            mAdapterVertical?.notifyDataSetChanged()
            // Five lessons or fewer fit on one page, so the range grid and the toggle label are
            // hidden.
            if (mListDatas.size <= 5) {
                recyclerHorzontial.beGone()
                tvAllCourse.beGone()
            } else {
                // Rounds up: 12 lessons give 12 / 5 + 1 = 3 pages, 10 lessons give 2.
                listSize = if (mDatas.currList!!.size % 5 > 0) {//5节分页
                    mDatas.currList!!.size / 5 + 1
                } else {
                    mDatas.currList!!.size / 5
                }
                Log.e("info", "77俩数相除" + listSize)
                for (i in 1..listSize) {
                    var bean: ContinueMyCourseNumberBean = ContinueMyCourseNumberBean()
                    if (i == listSize) {
                        // The last page starts at listSize * 5 - 4. With 12 lessons it starts at
                        // 11, giving 11-12课 and range "11,12"; with 11 lessons the start equals
                        // the count, giving the single 11课 and range "11,11".
                        if ((listSize * 5 - 4) == mListDatas.size) {
                            bean.title = "${mListDatas.size}课"
                            bean.number_to_number = "${mListDatas.size},${mListDatas.size}"
                        } else {
                            bean.title = "${(listSize * 5 - 4)}-${mListDatas.size}课"
                            bean.number_to_number = "${(listSize * 5 - 4)},${mListDatas.size}"
                        }
                        bean.check = false
                        listNumberDatas.add(bean)
                    } else {
                        // Full pages cover i * 5 - 4 to i * 5, so page 2 is 6-10课; only page 1
                        // starts checked, matching the five rows already shown.
                        bean.title = "${(i * 5 - 4)}-${i * 5}课"
                        bean.number_to_number = "${(i * 5 - 4)},${i * 5}"
                        bean.check = (i == 1)
                        listNumberDatas.add(bean)
                    }
                }
                adapterHorzontial?.notifyDataSetChanged()

            }
        } else {
            // With no lessons both lists and their headers are hidden.
            llCourseTitle.beGone()
            llCourseNumber.beGone()

            recyclerVertical.beGone()
            recyclerHorzontial.beGone()
        }


    }


    private var mAdapterVertical: ContinueCourseVerticalAdapter? = null;
    /**
     * Full lesson list, appended in setDatas and only read by the page click handler.
     */
    private var mListDatas: MutableList<ContinueMyCourseDetailBean.CurrList> = ArrayList() //全部课程记录
    /**
     * Current page of at most five rows, cleared and refilled in place by page clicks; EventBus
     * row indexes refer to this list.
     */
    var mLitDatasFive: MutableList<ContinueMyCourseDetailBean.CurrList> = ArrayList() //当前页的5条记录

    override fun initListener() {
        rlUpDown.setOnClickListener(this)

        // Both adapters are built in initData, so through ?. these listeners are attached only if
        // initData has already run.
        adapterHorzontial?.setOnItemClick(object : ContinueCourseNumberAdapter.ItemClick {
            override fun click(position: Int, bean: ContinueMyCourseNumberBean) {
                // Updates the lesson labels from the range string of the tapped page.
                showLineNumber(position, bean);
                recyclerHorzontial?.beGone()
                recyclerVertical?.beVisible()

                // Exactly one entry, the tapped one, stays checked.
                listNumberDatas.forEachIndexed { index, bean ->
                    bean.check = position == index
                }
                mLitDatasFive.clear()
                // With 12 lessons page 0 takes indexes 0 to 4 and page 1 takes 5 to 9; the last
                // page, position 2, has end = 12 % 5 = 2 and takes the last two, indexes 10 and
                // 11.
                val start = position * 5
                val end = (mListDatas.size) % 5

                if (position < listNumberDatas.size - 1) {//5条数据
                    mListDatas.forEachIndexed { index, list ->
                        if (index >= start && index < start + 5) {
                            mLitDatasFive.add(list)
                        }
                    }
                } else {
                    // A remainder of 0 means the last page is full, so it takes the last five
                    // lessons.
                    if (end == 0) {
                        mListDatas.forEachIndexed { index, list ->
                            if (index >= (mListDatas.size - 5)) {
                                mLitDatasFive.add(list)
                            }
                        }
                    } else {
                        mListDatas.forEachIndexed { index, list ->
                            if (index >= (mListDatas.size - end)) {
                                mLitDatasFive.add(list)
                            }
                        }
                    }
                }
                // Resets the arrow to down, matching the grid that was just collapsed.
                tvAllCourse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_course_down, 0);
                adapterHorzontial?.notifyDataSetChanged()
                mAdapterVertical?.notifyDataSetChanged()
            }
        });

        mAdapterVertical?.setOnitemTagClickListener(ContinueCourseDetailsTagClickListener(this))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.rlUpDown -> {//所有课程
                // Records an analytics event before toggling.
                MobclickAgent.onEvent(this@ContinueCourseDetailsActivity, "80");
                // The grid's current visibility decides which way the toggle goes.
                var zunKongChecked: Boolean = recyclerHorzontial?.getVisibility() == View.VISIBLE
                if (zunKongChecked) {//收起页码，显示课程列表
                    tvAllCourse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_course_down, 0);
                    recyclerHorzontial?.beGone()
                    recyclerVertical?.beVisible()
                } else {//展开页码，隐藏课程列表
                    recyclerHorzontial?.beVisible()
                    recyclerVertical?.beGone()
                    tvAllCourse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_course_up, 0);
                }

            }

            R.id.llAddress -> {//导航
                MobclickAgent.onEvent(this@ContinueCourseDetailsActivity, "79");
                // The first LatLng argument (latitude) comes from coordinate_y and the second
                // (longitude) from coordinate_x. Each falls back to a fixed value when empty.
                var x: String? = if (mDatas?.courseDetail?.app_campus_coordinate_y.isNullOrEmpty()) "39.90" else mDatas?.courseDetail?.app_campus_coordinate_y
                var y: String? = if (mDatas?.courseDetail?.app_campus_coordinate_x.isNullOrEmpty()) "116.38" else mDatas?.courseDetail?.app_campus_coordinate_x
                NavigationUtils.showChooseMap(this@ContinueCourseDetailsActivity, llAddress,
                        LatLng(x!!.toDouble(), y!!.toDouble()), mDatas?.courseDetail?.class_campus_name ?: "")

            }
        }
    }

    //进入具体课程页面
    fun jumpOnLineRoomDetailsActivity(data: ContinueMyCourseDetailBean.CurrList?) {
        val intent = Intent(this@ContinueCourseDetailsActivity, CourseDetailsVideoActivity::class.java)
        // A missing curr_id is passed as an empty string.
        intent.putExtra(CourseDetailsVideoActivity.APP_CURR_ID, data?.curr_id ?: "")
        startActivity(intent)

    }


    fun showDialog(mActivity: Activity, curr_class_id: String, curr_id: String, position: Int) {
        // Dialog width of 327 dp converted to pixels.
        var screenWidth = DensityUtils.dp2px(327f);
        DialogUtils.customNormalDialogVideo(mActivity, "提示",
                "评价本次课程后才能观看视频哟~",
                "取消", "去评价",
                screenWidth, object : DialogUtils.OnDialogClickListener {
            override fun onClick(view: View?, dialog: AlertDialog?) {
                // The dialog listener opens course evaluation for the given lesson and row
                // position.
                jumpCurriculumEvaluationActivity(curr_class_id, curr_id, position);
            }

        });
    }
    /***
     * 课程评价
     */
    private fun jumpCurriculumEvaluationActivity(curr_class_id: String, currId: String, position: Int) {
        // Adds the student id from UserUtils to the class id, lesson id and position.
        SchemeNavigator.goCurriculumEvaluationActivity(this@ContinueCourseDetailsActivity,
                curr_class_id.toString(),
                currId, UserUtils.getStuId(this@ContinueCourseDetailsActivity),
                position
        );
    }

    private fun showLineNumber(position: Int, bean: ContinueMyCourseNumberBean?) {
        // Parses a range such as "6,10"; if either part is missing it returns without changes, and
        // a non-numeric part makes toInt throw.
        var strAarry = bean?.number_to_number?.split(",")
        var start_num: Int? = strAarry?.get(0)?.toInt()
        var end_num: Int? = strAarry?.get(1)?.toInt()
        if (end_num == null || start_num == null) {
            return
        }

        // The difference picks how many labels show: "6,10" gives 4, so all five show 第6课 to 第10课;
        // "11,12" gives 1, so two show and the other three take beInVisible. Differences outside 0
        // to 4 change nothing.
        when (end_num - start_num) {
            0 -> {//0
                tvOne.beVisible()
                tvTwo.beInVisible()
                tvThree.beInVisible()
                tvFour.beInVisible()
                tvFive.beInVisible()
                tvOne.text = "第" + start_num + "课"
            }
            1 -> {//1
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beInVisible()
                tvFour.beInVisible()
                tvFive.beInVisible()
                tvOne.text = "第" + start_num + "课"
                tvTwo.text = "第" + (start_num + 1) + "课"

            }
            2 -> {//2
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beVisible()
                tvFour.beInVisible()
                tvFive.beInVisible()
                tvOne.text = "第" + start_num + "课"
                tvTwo.text = "第" + (start_num + 1) + "课"
                tvThree.text = "第" + (start_num + 2) + "课"

            }
            3 -> {//3
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beVisible()
                tvFour.beVisible()
                tvFive.beInVisible()
                tvOne.text = "第" + start_num + "课"
                tvTwo.text = "第" + (start_num + 1) + "课"
                tvThree.text = "第" + (start_num + 2) + "课"
                tvFour.text = "第" + (start_num + 3) + "课"

            }
            4 -> {//4
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beVisible()
                tvFour.beVisible()
                tvFive.beVisible()
                tvOne.text = "第" + start_num + "课"
                tvTwo.text = "第" + (start_num + 1) + "课"
                tvThree.text = "第" + (start_num + 2) + "课"
                tvFour.text = "第" + (start_num + 3) + "课"
                tvFive.text = "第" + (start_num + 4) + "课"

            }
        }
    }

    private fun initWhichLessonNumber() {
        // A size of 1 to 4 shows that many labels; 5 or more, or a null list, shows all five.
        // Label text is set only in showLineNumber.
        when (mDatas?.currList?.size) {
            1 -> {
                tvOne.beVisible()
                tvTwo.beInVisible()
                tvThree.beInVisible()
                tvFour.beInVisible()
                tvFive.beInVisible()
            }
            2 -> {
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beInVisible()
                tvFour.beInVisible()
                tvFive.beInVisible()
            }
            3 -> {
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beVisible()
                tvFour.beInVisible()
                tvFive.beInVisible()
            }
            4 -> {
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beVisible()
                tvFour.beVisible()
                tvFive.beInVisible()
            }
            5 -> {
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beVisible()
                tvFour.beVisible()
                tvFive.beVisible()
            }
            else -> {
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beVisible()
                tvFour.beVisible()
                tvFive.beVisible()
            }
        }


    }

    /**
     * Style follows evaluate_is_valid: "true" gives the unselected grey look, any other value,
     * including null, the selected green look.
     */
    private fun initStatus() {

        var status = mDatas?.courseDetail?.evaluate_is_valid
        if (status == "true") {//是true-显示已评价状态
            tv_evaluate.isSelected = false
            tv_evaluate.setTextColor(resources.getColor(R.color.color_999999))
        } else {//未评价
            tv_evaluate.isSelected = true
            tv_evaluate.setTextColor(resources.getColor(R.color.color_11a665))
        }

        // Both views send their clicks to this activity's onClick.
        tv_evaluate.setOnClickListener(this)

        tvClassConsolidate.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the registration in initView so the bus stops delivering to this activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)

    }

}
