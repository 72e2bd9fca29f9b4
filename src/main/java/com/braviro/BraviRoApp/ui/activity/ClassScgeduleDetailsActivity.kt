/*
 * Shows the details of one scheduled lesson, loaded by the class id from the intent, along with
 * that class's lessons shown five at a time. initView registers with EventBus and reads the id.
 * initData builds the vertical lesson list and the three-column group grid, then requests the
 * details; on success the current lesson id and bean are stored and passed to setDatas. setDatas
 * fills the header, copies all lessons into mListDatas and the first five into mLitDatasFive, and
 * creates one grid entry per five lessons. Tapping a grid entry refills mLitDatasFive from
 * mListDatas, and evaluation events from EventBus mark lessons as evaluated in both lists.
 */
package com.braviro.BraviRoApp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MyCourseBean
import com.braviro.BraviRoApp.bean.servicebean.ClassScgeduleDetailsBean
import com.braviro.BraviRoApp.bean.servicebean.ContinueMyCourseNumberBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beInVisible
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.service_home.CourseDetailProvider
import com.braviro.BraviRoApp.ui.adapter.ClassScgeduleNumberAdapter
import com.braviro.BraviRoApp.ui.adapter.ClassScgeduleVerticalAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.CourseDetailMessageEvent
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_continue_course_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassScgeduleDetailsActivity : BaseActivity() {

    /**
     * Read from the intent in initView, falling back to an empty string when the extra is missing,
     * and sent with the details request.
     */
    private var classId: String?=null
    /**
     * Latest loaded bean; it stays null until the request succeeds, so the click handlers check
     * currDetail before acting on it.
     */
    private var mDatas: ClassScgeduleDetailsBean?=null

    /**
     * Every lesson of the class in the order returned; it is filled once in setDatas and is the
     * source whenever a group is chosen.
     */
    private var mListDatas: MutableList<ClassScgeduleDetailsBean.CurrList> = ArrayList()
    /**
     * Up to five lessons shown in the vertical list. The vertical adapter holds this same list
     * instance, so it is cleared and refilled in place rather than replaced.
     */
    var mLitDatasFive: MutableList<ClassScgeduleDetailsBean.CurrList> = ArrayList()


    /**
     * 横向adapter
     */
    private var adapterHorzontial: ClassScgeduleNumberAdapter?=null
    /**
     * One entry per group of five lessons, backing the grid adapter; its check flag marks the
     * selected group.
     */
    private var listNumberDatas: ArrayList<ContinueMyCourseNumberBean> = ArrayList()
    /**
     * Number of groups, i.e. the lesson count divided by five and rounded up; for example, 12
     * lessons give 3.
     */
    private var listSize = 0
    private var courseProvider : CourseDetailProvider? =null
    /**
     * Id of the lesson shown in the header, compared with list entries when the evaluation state
     * changes.
     */
    private var currId:String=""
    private var mAdapterVertical: ClassScgeduleVerticalAdapter?=null

    companion object {
        /**
         * Intent extra key under which callers pass the class id.
         */
        val CLASS_ID = "class_id"
    }
    /**
     * Runs on the main thread and handles only events whose first message equals this screen's
     * constant; the second message selects which lesson was evaluated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: CourseDetailMessageEvent) {
        val messages:String = event.firstMessage ?: ""
        val indexPosition = event.twoMesaage
        if (messages == ConstantUtils.CLASS_SCGEDULE_DETAILS_ACTIVITY) {
            if (indexPosition != null) {
                // -1 is the position this activity passes when evaluation starts from the header
                // buttons, so the header button is selected and every matching entry in both lists
                // is marked.
                if (indexPosition.toInt()==-1){
                    mDatas?.currDetail?.evaluate_is_valid="true"
                    tv_evaluate.isSelected=true
                    matchingListCurrid()
                }else{
                    // Any other value is treated as an index into mLitDatasFive, the visible page;
                    // if that lesson is also the header lesson, the header state is updated as
                    // well.
                    val index = indexPosition.toInt()
                    mLitDatasFive.get(index).evaluate_is_valid="true"
                    if (mLitDatasFive.get(index).curr_id==currId){
                        mDatas?.currDetail?.evaluate_is_valid="true"
                        tv_evaluate.isSelected=true
                    }
                    mAdapterVertical?.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * Marks the entry matching currId in mListDatas and in mLitDatasFive as evaluated. The inner
     * loop only runs after a match in the full list, so nothing changes when currId is absent from
     * it.
     */
    private fun matchingListCurrid() {
        if (mListDatas.isNotEmpty()){
            mListDatas.forEach { list->
                if (currId==list.curr_id){
                    list.evaluate_is_valid="true"
                    mLitDatasFive.forEach {
                        if (currId==it.curr_id){
                            it.evaluate_is_valid="true"
                        }
                    }
                }
            }
            // Only the vertical list shows evaluation state; the grid shows group titles only.
            mAdapterVertical?.notifyDataSetChanged()
        }
    }
    override fun initView() {
        // EventBus refuses to register the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        courseProvider = CourseDetailProvider()
        iv_back.setOnClickListener(this)
        tv_title.text = "课程详情"
        classId= intent.getStringExtra(CLASS_ID) ?: ""

    }

    override fun initData() {
        llAddress.setOnClickListener(this)
        // The screen starts with the vertical list shown and the grid hidden; tvAllCourse toggles
        // between the two.
        ivGoMap.beGone()
        recyclerVertical.beVisible()
        recyclerHorzontial.beGone()
        recyclerVertical.layoutManager =LinearLayoutManager(this@ClassScgeduleDetailsActivity,LinearLayoutManager.VERTICAL,false)
        // The adapter keeps a reference to mLitDatasFive, which is why later code mutates that
        // list and then calls notifyDataSetChanged.
        mAdapterVertical =ClassScgeduleVerticalAdapter(this@ClassScgeduleDetailsActivity,mLitDatasFive)
        recyclerVertical.adapter =mAdapterVertical
        // The grid lays out three groups per row.
        recyclerHorzontial.layoutManager= GridLayoutManager(this@ClassScgeduleDetailsActivity, 3)
        adapterHorzontial = ClassScgeduleNumberAdapter(
                this@ClassScgeduleDetailsActivity,
                listNumberDatas
        )
        recyclerHorzontial.adapter = adapterHorzontial
        // The failure callback only shows a toast. The success callback assigns currId and mDatas
        // before calling setDatas, because helpers called from setDatas read the mDatas field.
        courseProvider?.getClassScheduleDetails(this,
                UserUtils.getStuId(this),
                classId.toString(),
                {
                    ToastUtils.toastShowShort(this,"网络异常")
                },
                {
                    currId = it.currDetail?.curr_id ?:""//当前这节课的id
                    mDatas=it
                    setDatas(it)
                }
        )

    }

    /**
     * The parameter shadows the field, but initStatus and initWhichLessonNumber read the field, so
     * mDatas must already hold the same bean.
     */
    private fun setDatas(mDatas: ClassScgeduleDetailsBean?) {
        tvCourseNumber.beVisible()
        // The lesson number falls back to "0" when it is missing.
        tvCourseNumber.text="第${mDatas?.currDetail?.curr_no ?: "0"}课"
        view_bottomLine.beVisible()
        llTopItemButton.beVisible()

        //初次加载页面
        initStatus()
        tv_class_name.text=mDatas?.currDetail?.curr_class_name ?: ""
        tvTime.text="${mDatas?.currDetail?.curr_week_values ?: ""}${mDatas?.currDetail?.curr_class_date ?: ""}    ${mDatas?.currDetail?.curr_start_time ?: ""}-${mDatas?.currDetail?.curr_end_time}"
        tv_schoolAddress.text="${mDatas?.currDetail?.class_area_name ?: ""}${mDatas?.currDetail?.class_campus_name ?: ""}${mDatas?.currDetail?.curr_room_name ?: ""}"
        // Glide cannot load into a destroyed activity. isDestroyed exists only from API 17, so
        // older versions check isFinishing only.
        if (!isFinishing && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed)){
            Glide.with(this).load(mDatas?.currDetail?.curr_teacher_img).into(ivHeadImage)
        }
        tvName.text=mDatas?.currDetail?.curr_teacher_name ?: ""
        // Only the first character of the season name is shown, styled from the lesson's style
        // value.
        if(!mDatas?.currDetail?.class_season_name.isNullOrEmpty()) {
            tvSeasion.text = mDatas?.currDetail?.class_season_name?.substring(0, 1)
            tvSeasion.background = MyCourseBean.StyleClass.getSeasonShape(mDatas?.currDetail?.style)
            tvSeasion?.run { setTextColor(MyCourseBean.StyleClass.getSeasonTextColor(mDatas?.currDetail?.style)) }
        }
        val currPastNum = mDatas?.currDetail?.curr_past_num
        // The colour span starts after the two-character prefix and covers only the past count.
        // For example, past "3" gives span 2 to 3, and past "10" gives 2 to 4.
        if(!(currPastNum.isNullOrEmpty()) && currPastNum != "0") {
            val formatString =
                    "已上" + currPastNum + "/" + mDatas?.currDetail?.class_total_num + "课"
            val spannableString = SpannableString(formatString)
            val colorSpan = ForegroundColorSpan(resources.getColor(R.color.color_11a665))
            spannableString.setSpan(
                    colorSpan,
                    2,
                    2 + currPastNum.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tvHaveClass.text = spannableString
        }else
        {tvHaveClass.text = "已上0/"+(mDatas?.currDetail?.class_total_num ?:"0") + "课"
        }
        // Sets how many lesson labels are visible from the total lesson count.
        initWhichLessonNumber()
        if (!mDatas?.currList.isNullOrEmpty()){//课程列表有数据的情况
            mDatas?.currList?.let { mListDatas.addAll(it) }
            // The first five entries are copied as shared references, so later changes to an
            // object show up in both lists.
            mListDatas.forEachIndexed { index, currList ->//取出前5节课程
                if (index<5){
                    mLitDatasFive.add(currList)
                }
            }
            mAdapterVertical?.notifyDataSetChanged()
            // Five or fewer lessons fit on one page, so the grid and its toggle are hidden.
            if (mListDatas.size<=5){//代表只有一排 横排的课程列表隐藏
                recyclerHorzontial.beGone()
                tvAllCourse.beGone()
            }else//超过一排的情况
            {
                // Rounds up: 12 lessons give 12/5 = 2, and remainder 2 adds one, giving 3 groups.
                var numberUp = mDatas?.currList?.size?.div(5)
                if (mDatas?.currList?.size?.rem(5)!! >0){
                    numberUp = numberUp?.plus(1)
                }
                listSize= numberUp ?:0
                Log.e("info", "77俩数相除$listSize")
                // Group i covers lessons 5i-4 to 5i, and the last group ends at the total. With 12
                // lessons the groups are 1-5, 6-10 and 11-12, the last stored as "11,12".
                for (index in 1..listSize){
                    val itemBean = ContinueMyCourseNumberBean()

                    if (index == listSize){
                        // When the last group holds only one lesson, e.g. 11 lessons, its title is
                        // the single number and its range is "11,11".
                        if ((listSize*5) -4 == mListDatas.size){
                            itemBean.title= "${mListDatas.size}课"
                            itemBean.number_to_number= "${mListDatas.size},${mListDatas.size}"
                        }else
                        {
                            itemBean.title= "${((listSize*5) -4)}-${mListDatas.size}课"
                            itemBean.number_to_number= "${(listSize*5) -4},${mListDatas.size}"
                        }
                        itemBean.check=false
                        listNumberDatas.add(itemBean)
                    }else
                    {
                        itemBean.title= "${(index*5)-4}-${index*5}课"
                        itemBean.number_to_number ="${(index*5)-4},${index*5}"
                        // This branch needs more than five lessons, so group 1 is never the last
                        // group and always starts selected.
                        if (index == 1){//默认选中一个
                            itemBean.check=true
                        }else{
                            itemBean.check=false
                        }
                        listNumberDatas.add(itemBean)
                    }
                }
                adapterHorzontial?.notifyDataSetChanged()

            }
        }else//没有数据的情况
        {
            // With no lessons, the list headers, labels and both lists are hidden.
            llCourseTitle.beGone()//横纵的列表数据
            llCourseNumber.beGone()
            recyclerVertical.beGone()
            recyclerHorzontial.beGone()
        }
    }

    override fun initListener() {
        rlUpDown.setOnClickListener(this)
        tvAllCourse.setOnClickListener(this)
        tvClassConsolidate.setOnClickListener(this)
        tv_evaluate.setOnClickListener(this)


        // A grid tap relabels the lesson numbers, switches back to the vertical list, moves the
        // check mark and refills the visible page.
        adapterHorzontial?.setOnItemClick(object :ClassScgeduleNumberAdapter.ItemClick{

            override fun click(position: Int, bean: ContinueMyCourseNumberBean) {
                showLineNumber(position,bean)
                /**
                 * 隐藏二级列表
                 */
                recyclerHorzontial?.beGone()
                recyclerVertical?.beVisible()
                //更新选中状态
                listNumberDatas.forEachIndexed{
                    index, itemBean ->
                    itemBean.check = position == index
                }

                //按选中的分组给五节课程list赋值
                mLitDatasFive.clear()
                // A group that is not last takes indices posi to posi+4. The last group takes the
                // final five if the count divides by five, otherwise the final remainder. With 12
                // lessons, tapping position 2 takes indices 10 and 11, and position 1 takes 5 to
                // 9.
                val posi = position*5//选中分组的起始下标
                val lineStatr= mListDatas.size%5//取余看是不是整除的，
                if (position<listNumberDatas.size-1){
                    mListDatas.forEachIndexed { index,courseList ->
                        if (index >=posi && index <posi+5){
                            mLitDatasFive.add(courseList)
                        }
                    }
                }else if (lineStatr==0){
                    mListDatas.forEachIndexed { index,courseList ->
                        if (index >=mListDatas.size-5){
                            mLitDatasFive.add(courseList)
                        }
                    }
                }else{
                    mListDatas.forEachIndexed { index,courseList ->
                        if (index >=mListDatas.size-lineStatr){
                            mLitDatasFive.add(courseList)
                        }
                    }
                }


                //箭头设置为向下
                tvAllCourse.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_course_down,0)
                adapterHorzontial?.notifyDataSetChanged()
                mAdapterVertical?.notifyDataSetChanged()

            }
        })

        // Tag clicks in the vertical list are handled by
        // ClassScgeduleDetailsActivityInitListener2, which is given this activity.
        mAdapterVertical?.setOnitemTagClickListener(ClassScgeduleDetailsActivityInitListener2(this))
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back ->finish()
            R.id.rlUpDown ->{
                // This click only records an analytics event.
                MobclickAgent.onEvent(this, "69")
            }
            R.id.tvClassConsolidate ->{
               MobclickAgent.onEvent(this, "71")
                // Status "0" shows a not-started toast. Statuses "1" and "2" open the video when
                // the lesson is evaluated, or otherwise ask for evaluation with position -1. Other
                // statuses, or a null currDetail, do nothing.
                if (mDatas?.currDetail!=null){
                    when(mDatas?.currDetail?.curr_status){
                         "0"->{
                             ToastUtils.toastShowShort(this@ClassScgeduleDetailsActivity,"还没有开课哟~")
                         }
                        "1","2"->{ if (mDatas?.currDetail?.evaluate_is_valid == "true") {
                            // The video jump takes a CurrList, so one is built just to carry the
                            // current lesson id.
                            val currList=ClassScgeduleDetailsBean.CurrList()
                            currList.curr_id=mDatas?.currDetail?.curr_id
                             jumpOnLineRoomDetailsActivity(currList)
                        } else {//去评价
                            showDialog(this@ClassScgeduleDetailsActivity,mDatas?.currDetail?.curr_class_id ?: "",mDatas?.currDetail?.curr_id ?:"", -1)
                        }
                        }
                    }


                }

            }
            // Unlike the consolidation button, this one shows a toast when no details are loaded.
            R.id.tv_evaluate ->{
                MobclickAgent.onEvent(this, "70")
                if (mDatas?.currDetail!=null){
                    when(mDatas?.currDetail?.curr_status){
                        "0"->{
                            ToastUtils.toastShowShort(this@ClassScgeduleDetailsActivity,"还没有开课哟~")
                        }
                        "1","2"->{ if (mDatas?.currDetail?.evaluate_is_valid == "true") {
                            ToastUtils.toastShowShort(this@ClassScgeduleDetailsActivity,"您已评价过")
                        } else {//去评价
                            jumpCurriculumEvaluationActivity(mDatas?.currDetail?.curr_class_id ?: "",mDatas?.currDetail?.curr_id ?:"",-1)
                        }
                        }
                    }
                }else{
                    ToastUtils.toastShowShort(this@ClassScgeduleDetailsActivity,"数据异常")
                }


            }
            R.id.tvAllCourse ->{
                MobclickAgent.onEvent(this, "72")

                // Toggles between the grid and the vertical list and flips the arrow icon to
                // match.
                if (recyclerHorzontial.visibility == View.VISIBLE){
                    tvAllCourse.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_course_down,0)
                    recyclerHorzontial.beGone()
                    recyclerVertical.beVisible()
                }else
                {
                    recyclerHorzontial.beVisible()
                    recyclerVertical.beGone()
                    tvAllCourse.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_course_up,0)
                }
            }
        }
    }

    /**
     * Opens the video screen for the lesson's curr_id, or an empty id when data or curr_id is
     * null.
     */
    fun jumpOnLineRoomDetailsActivity(data:ClassScgeduleDetailsBean.CurrList?) {
        val intent = Intent(this@ClassScgeduleDetailsActivity, CourseDetailsVideoActivity::class.java)
        intent.putExtra(CourseDetailsVideoActivity.APP_CURR_ID, data?.curr_id ?: "")
        startActivity(intent)

    }

    /**
     * 去评价的弹窗
     */
    fun showDialog(mActivity: Activity, currClassId: String, currId: String, position: Int) {
        // The dialog width is 327dp converted to pixels. Confirming opens the evaluation screen
        // with the same ids and position.
        val contentLayoutWidth= DensityUtils.dp2px(327f)
        DialogUtils.customNormalDialogVideo(mActivity, "提示", "评价本次课程后才能观看视频哟~", "取消", "去评价",contentLayoutWidth,
                object : DialogUtils.OnDialogClickListener {
                    override fun onClick(view: View?, dialog: AlertDialog?) {
                        jumpCurriculumEvaluationActivity(currClassId, currId, position)
                    }
                })
    }

    /**
     * 去评价页面
     */
    private fun jumpCurriculumEvaluationActivity(currClassId: String, currId: String,position: Int){
         //去评价的页面
        SchemeNavigator.goCurriculumEvaluationActivity(this@ClassScgeduleDetailsActivity,
                currClassId.toString(),
                currId,
                UserUtils.getStuId(this@ClassScgeduleDetailsActivity),
                position,true)
    }

    private fun showLineNumber(position: Int, bean: ContinueMyCourseNumberBean?) {

        // number_to_number holds "start,end", and end minus start (0 to 4) decides how many labels
        // show. For example, "11,12" gives 1, so tvOne and tvTwo show 11 and 12 and the rest
        // become invisible. Other differences leave the labels unchanged.
        val arraysList = bean?.number_to_number?.split(",")
        val startX = arraysList?.get(0)?.toInt()
        val endX = arraysList?.get(1)?.toInt()
        if (endX != null && startX !=null) {
            val minusNumber=endX-startX//相差0到4节
            when(minusNumber){
                0->{
                    tvOne.beVisible()

                    tvTwo.beInVisible()
                    tvThree.beInVisible()
                    tvFour.beInVisible()
                    tvFive.beInVisible()

                    tvOne.text="第${startX}课"
                }
                1->{
                    tvOne.beVisible()
                    tvTwo.beVisible()

                    tvThree.beInVisible()
                    tvFour.beInVisible()
                    tvFive.beInVisible()

                    tvOne.text="第${startX}课"
                    tvTwo.text="第${startX+1}课"
                }
                2->{
                    tvOne.beVisible()
                    tvTwo.beVisible()
                    tvThree.beVisible()

                    tvFour.beInVisible()
                    tvFive.beInVisible()

                    tvOne.text="第${startX}课"
                    tvTwo.text="第${startX+1}课"
                    tvThree.text="第${startX+2}课"
                }
                3->{
                    tvOne.beVisible()
                    tvTwo.beVisible()
                    tvThree.beVisible()
                    tvFour.beVisible()

                    tvFive.beInVisible()

                    tvOne.text="第${startX}课"
                    tvTwo.text="第${startX+1}课"
                    tvThree.text="第${startX+2}课"
                    tvFour.text="第${startX+3}课"
                }
                4->{
                    tvOne.beVisible()
                    tvTwo.beVisible()
                    tvThree.beVisible()
                    tvFour.beVisible()
                    tvFive.beVisible()

                    tvOne.text="第${startX}课"
                    tvTwo.text="第${startX+1}课"
                    tvThree.text="第${startX+2}课"
                    tvFour.text="第${startX+3}课"
                    tvFive.text="第${startX+4}课"
                }

            }

        }
    }

    /**
     * Sizes 1 to 4 show that many labels, and any other size, including five or more, shows all
     * five. Label texts are not set here.
     */
    private fun initWhichLessonNumber(){
        when(mDatas?.currList?.size) {
            1->{
                tvOne.beVisible()
                tvTwo.beInVisible()
                tvThree.beInVisible()
                tvFour.beInVisible()
                tvFive.beInVisible()
            }
            2->{
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beInVisible()
                tvFour.beInVisible()
                tvFive.beInVisible()
            }
            3->{
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beVisible()
                tvFour.beInVisible()
                tvFive.beInVisible()
            }
            4->{
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beVisible()
                tvFour.beVisible()
                tvFive.beInVisible()
            }
            else ->{
                tvOne.beVisible()
                tvTwo.beVisible()
                tvThree.beVisible()
                tvFour.beVisible()
                tvFive.beVisible()
            }
        }
    }

    private fun initStatus() {
        val evaluateIsValid = mDatas?.currDetail?.evaluate_is_valid
        // let is called without a safe call, so it also runs for null, and a null value leaves the
        // button unselected.
        evaluateIsValid.let {
            tv_evaluate.isSelected = it == "true"
        }
        // These listeners repeat the ones set in initListener and simply point the buttons at
        // onClick again.
        tv_evaluate.setOnClickListener(this)
        tvClassConsolidate.setOnClickListener(this)
    }

    /**
     * Returns the layout id for BaseActivity to inflate; the synthetic view references used above
     * come from this layout.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_continue_course_details
    }
    /**
     * Unregisters from EventBus so events stop reaching this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
