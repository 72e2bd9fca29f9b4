/*
 * Shows one teacher's profile screen. It reads the teacher id and name from the launching intent
 * and builds three tab fragments, each with its own copy of both values. The fragments go into a
 * ViewPager that is linked to a tab indicator. The presenter is asked for the teacher's details
 * only when the network is connected, and it answers through onTeacherInfoResult, which fills in
 * the header. setContentView has to run before initView, because initView reads layout views.
 */
package com.braviro.BraviRoApp.ui.activity.teacher

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.data.protocol.TeacherInfo
import com.braviro.BraviRoApp.presenter.teacher.TeacherPresenter
import com.braviro.BraviRoApp.presenter.teacher.view.ITeacherView
import com.braviro.BraviRoApp.ui.activity.base.BaseMVPActivity
import com.braviro.BraviRoApp.ui.adapter.ViewPagerAdapter
import com.braviro.BraviRoApp.utils.DensityUtils
import com.pilot.common.utils.NetworkUtils

import kotlinx.android.synthetic.main.activity_teacher_layout.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class TeacherActivity : BaseMVPActivity<TeacherPresenter>(),ITeacherView {

    /**
     * Tab labels in display order. The navigator's count comes from this list's size, so it must
     * keep the same order and length as fragmentList: intro, course, evaluation.
     */
    var titleList = mutableListOf("介绍", "课程", "评价")
    private lateinit var teacherId:String
    private lateinit var teacherName:String
    private lateinit var fragmentList: MutableList<Fragment>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_layout)
        // Both extras are read before initView, because initView puts teacherName into the title
        // bar.
        teacherId=intent.getStringExtra(TEACHER_ID)
        teacherName=intent.getStringExtra(TEACHER_NAME)
        initView()
        mPresenter = TeacherPresenter()
        // Pointing the presenter at this activity is what routes its result to
        // onTeacherInfoResult.
        mPresenter.mView = this
        fragmentList = mutableListOf()
        //介绍fragment
        val mInfoFragment = InfoFragment()
        // Each fragment gets its own Bundle holding the same two keys. The keys are the constants
        // also used for the intent extras.
        val infoBundle = Bundle()
        infoBundle.putString(TEACHER_ID,teacherId)
        infoBundle.putString(TEACHER_NAME,teacherName)
        mInfoFragment.arguments=infoBundle
        //课程fragment
        val mClassFragment = ClassFragment()
        val classBundle = Bundle()
        classBundle.putString(TEACHER_ID,teacherId)
        classBundle.putString(TEACHER_NAME,teacherName)
        mClassFragment.arguments=classBundle
        //评价fragment
        var mEvaluationFragment = EvaluationFragment()
        val evaluationBundle = Bundle()
        evaluationBundle.putString(TEACHER_ID,teacherId)
        evaluationBundle.putString(TEACHER_NAME,teacherName)
        mEvaluationFragment.arguments=evaluationBundle
        fragmentList.add(mInfoFragment)
        fragmentList.add(mClassFragment)
        fragmentList.add(mEvaluationFragment)
        // The adapter's page order follows the insertion order above, which must match titleList.
        vp_message.adapter = ViewPagerAdapter(supportFragmentManager, fragmentList)
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not recreate the others.
        vp_message.offscreenPageLimit=2
        // When offline, no request is made, so the header views keep whatever state the layout
        // gives them.
        if (NetworkUtils.isConnected(this@TeacherActivity)) {
            mPresenter.getTeacherInfo(teacherId)
        }

    }

    private fun initView() {
        tv_title.text = teacherName
        iv_back.setOnClickListener { finish() }
        initIndicator()
    }


    /**
     * Builds the tab strip from titleList and binds it to vp_message so that scrolling and
     * selection stay in step in both directions.
     */
    private fun initIndicator() {


        //标题指示器
        var commonNavigator = CommonNavigator(this);
        // Adjust mode makes the titles share the navigator's width instead of scrolling.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size;
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // Each title is a ClipPagerTitleView wrapped in a badge container. Its badge is
                // not removed automatically on selection.
                val badgePagerTitleView = BadgePagerTitleView(context)

                //修改文字颜色
                val simplePagerTitleView = ClipPagerTitleView(context!!)
                simplePagerTitleView.text = titleList[index]
                // The size is given in dp and converted to pixels.
                simplePagerTitleView.setTextSize(DensityUtils.dp2px(16f).toFloat())
                simplePagerTitleView.setTextColor(resources.getColor(R.color.color_666666))
                simplePagerTitleView.clipColor = resources.getColor(R.color.color_11a665)
                // Tapping a title moves the pager to that tab's index.
                simplePagerTitleView.setOnClickListener {
                    vp_message.currentItem = index
                }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView as IPagerTitleView
                badgePagerTitleView.autoCancelBadge = false
                return badgePagerTitleView as IPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(this@TeacherActivity)
                indicator.mode = 1;
                indicator.setColors(resources.getColor(R.color.color_11a665));
                return indicator as IPagerIndicator
            }
        })
        indicator.setNavigator(commonNavigator as IPagerNavigator )
        ViewPagerHelper.bind(indicator,vp_message)
    }

    /**
     * Shows the header rows, loads the avatar, with the default head image used while loading and
     * on error, then fills in the rating and the teacher code.
     */
    override fun onTeacherInfoResult(teacherInfo: TeacherInfo) {
        ll_teacher_num_layout.beVisible()
        rb_teacher_rating.beVisible()
        tv_teacher_score.beVisible()
        Glide.with(this).load(teacherInfo.app_teacher_img).dontAnimate().placeholder(R.drawable.icon_head_img).error(R.drawable.icon_head_img).into(riv_teacherImg)
        // A null or empty star value shows a zero rating with "--" in place of the score.
        if (teacherInfo.app_teacher_stars.isNullOrEmpty()){
            rb_teacher_rating.setRating(0f)
            tv_teacher_score.setTextColor(resources.getColor(R.color.color_ffffff))
            tv_teacher_score.text="--"
        }else{
            // Only the first character sets the bar. For example, "4.5" gives "4", so the bar
            // shows 4 while the text shows "4.5".
            val teacherStars = teacherInfo.app_teacher_stars!!.subSequence(0,1).toString()
            tv_teacher_score.text = teacherInfo.app_teacher_stars
            // A leading 0, or a digit from 6 to 9, falls back to the same zero rating and "--"
            // display as a missing value.
            when(teacherStars.toInt()){
                0 ->{
                    rb_teacher_rating.setRating(0f)
                    tv_teacher_score.setTextColor(resources.getColor(R.color.color_ffffff))
                    tv_teacher_score.text="--"
                }
                1 ->rb_teacher_rating.setRating(1f)
                2 ->rb_teacher_rating.setRating(2f)
                3 ->rb_teacher_rating.setRating(3f)
                4 ->rb_teacher_rating.setRating(4f)
                5 ->rb_teacher_rating.setRating(5f)
                else -> {
                    rb_teacher_rating.setRating(0f)
                    tv_teacher_score.setTextColor(resources.getColor(R.color.color_ffffff))
                    tv_teacher_score.text="--"
                }


            }
        }

        // INVISIBLE rather than GONE keeps the row's space in the layout when there is no code.
        if (teacherInfo.app_teacher_code.isNullOrEmpty()){
            ll_teacher_num_layout.visibility= View.INVISIBLE
        }else{
            ll_teacher_num_layout.visibility= View.VISIBLE
            tv_teacher_num.text = teacherInfo.app_teacher_code
        }

    }

    /**
     * Keys shared by the intent extras and the fragment argument bundles.
     */
    companion object {
        const val TEACHER_ID = "TEACHER_ID"
        const val TEACHER_NAME = "TEACHER_NAME"

    }






}
