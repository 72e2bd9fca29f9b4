/*
 * Base screen for subject-tabbed exam lists; subclasses supply the title, a from() value and
 * navigation hooks. initView styles the right-hand header icon, reads the preferred subject_id and
 * then calls initTitle. initData runs only for logged-in users: it creates an ExamProvider and
 * requests the paper options. On success, one ExamListFragment is built per subject, the ViewPager
 * is bound to the MagicIndicator tabs, and the pager may jump to the preferred subject. On
 * failure, the status view shows a retryable error whose retry repeats the request.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.PaperOptionBean
import com.braviro.BraviRoApp.bean.RespAdmissionDiagnosis
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.feture.exam.ExamListFragment
import com.braviro.BraviRoApp.feture.exam.ExamProvider
import com.braviro.BraviRoApp.ui.adapter.ViewPagerAdapter
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.braviro.BraviRoApp.widgets.indicator.IndicatorAdapter
import com.tencent.mm.opensdk.utils.Log
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

abstract class DiagnoseBaseActivity : BaseActivity() {
    private val titleList = mutableListOf<String>()
    private val list = mutableListOf<RespAdmissionDiagnosis.RespAdmissionDiagnosisChild>()
    private val fragmentList = mutableListOf<Fragment>()

    private var mExamProvider: ExamProvider? = null

    private var subject_id: String = ""
    private var titleMessage: String? = null

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_admission_diagnosis
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_lower_black)
        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight.beGone()
        // LayoutParams takes pixels, so the icon is 20 by 20 px with a 20 px right margin, centred
        // in its LinearLayout parent.
        val layoutParams = LinearLayout.LayoutParams(20, 20)
        layoutParams.gravity = Gravity.CENTER
        layoutParams.rightMargin = 20
        val ivRight = findViewById<ImageView>(R.id.iv_right)
        ivRight.layoutParams = layoutParams


        // Subject to preselect; an empty string matches no subject unless a subject's id is itself
        // empty.
        subject_id = intent.getStringExtra("subject_id") ?: ""

        Log.e("11111111", subject_id)
        // Runs last, after subject_id has been read, so subclasses can rely on it.
        initTitle()
    }

    override fun initListener() {
        findViewById<MultipleStatusView>(R.id.statusView).setOnRetryClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Retry does nothing when initData skipped creating the provider because no user
                // was logged in.
                getGradeOrSubjects()
            }
        })
    }

    internal abstract fun initTitle()

    override fun onClick(v: View?) {}

    override fun initData() {
        // Without a login, no provider is created and no request is made.
        if (!UserUtils.isUserLogin(this)) return
        mExamProvider = ExamProvider()
        getGradeOrSubjects()
    }
    private fun getGradeOrSubjects(){
        mExamProvider?.getPaperOption(mUserID, { _ ->
            ToastUtils.toastShowLong(this,"网络连接失败")
            findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile,"网络未连接，请检查您的网络设置","点击刷新",true)
        }) { data ->
            findViewById<MultipleStatusView>(R.id.statusView).showContent()
            successOption(data)
        }
    }
    private fun successOption(paperOptionBean: PaperOptionBean?){
        // A null bean or a null subject list leaves the current pages untouched.
        paperOptionBean?.subject?.let { subjectList ->
            titleList.clear()
            fragmentList.clear()
            findViewById<TextView>(R.id.tv_right).text = paperOptionBean.grade?.grade_name
            // If several subjects share the preferred id, the last one wins.
            var select = 0
            subjectList.forEachIndexed { index, subject ->
                Log.e("11111111", "k " + subject.subject_id)
                if (subject.subject_id == subject_id) {
                    select = index
                }
                // subject_name must be non-null; a null name throws here.
                titleList.add(subject.subject_name!!)
                // Every page gets from() as its first argument, plus the subject and grade ids,
                // with empty strings for null ids.
                fragmentList.add(ExamListFragment.newInstance(from(), subject.subject_id
                        ?: "", paperOptionBean.grade?.grade_id ?: ""))
            }

            findViewById<ViewPager>(R.id.viewPager).adapter = ViewPagerAdapter(supportFragmentManager, titleList, fragmentList)
            findViewById<MagicIndicator>(R.id.magicIndicator).navigator = IndicatorAdapter(this, findViewById<ViewPager>(R.id.viewPager), 18f).commonNavigator
            ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewPager))
            // Index 0 is already the pager's default, so only a non-zero match needs setting, and
            // only AdmissionDiagnosisActivity instances apply it.
            if (select != 0 && this is AdmissionDiagnosisActivity) findViewById<ViewPager>(R.id.viewPager).currentItem = select
        }
    }
    internal abstract fun jumpFragment(subjectID: String)

    /**
     * Value passed as the first argument to each ExamListFragment that successOption creates.
     */
    internal abstract fun from(): Int

    internal abstract fun gotoDetailActivity(data: RespAdmissionDiagnosis.RespAdmissionDiagnosisChild)
}
