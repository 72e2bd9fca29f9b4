/*
 * Lets the user pick a school from an A–Z indexed list and returns the choice to the calling
 * activity. onCreate reads the area and grade IDs from the intent and asks SchoolChooserPresenter
 * for schools. The presenter answers through onSchoolListResult or onError. A result is flattened,
 * sorted by pinyin initial and shown in mSchoolListView, with the side bar jumping to letter
 * sections. A tap sends the chosen school's id and name back via setResult.
 */
package com.braviro.BraviRoApp.ui.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.data.protocol.PublicSchoolName
import com.braviro.BraviRoApp.data.protocol.School
import com.braviro.BraviRoApp.interfaces.OnItemClickListener
import com.braviro.BraviRoApp.presenter.usercenter.SchoolChooserPresenter
import com.braviro.BraviRoApp.presenter.usercenter.view.ISchoolChooserView
import com.braviro.BraviRoApp.ui.activity.NetworkSetupGuideActivity
import com.braviro.BraviRoApp.ui.activity.base.BaseMVPActivity
import com.braviro.BraviRoApp.ui.adapter.SchoolChooserNameAdapter
import com.braviro.BraviRoApp.widgets.azlist.AZItemEntity
import com.braviro.BraviRoApp.widgets.azlist.AZTitleDecoration
import com.braviro.BraviRoApp.widgets.azlist.AZWaveSideBarView
import com.braviro.BraviRoApp.widgets.azlist.LettersComparator
import com.pilot.common.utils.PinyinUtils
import kotlinx.android.synthetic.main.activity_school_chooser_layout.*

import java.util.ArrayList
import java.util.Collections

class SchoolChooserActivity : BaseMVPActivity<SchoolChooserPresenter>(), ISchoolChooserView {

    private var mAreaID: String? = null
    private var mGradeID: String? = null
    private var mCityName: String? = null

    /**
     * Held in the same order as the adapter's rows, so a clicked position indexes straight into
     * this list.
     */
    private var mSchoolData: MutableList<School> = mutableListOf()
    private var mSchoolAdapter: SchoolChooserNameAdapter? = null
    private var mSchoolList: List<AZItemEntity<String>>? = null
    private var mGradeName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_school_chooser_layout)
        // The presenter and its view link must exist before getSchoolList runs below, because the
        // result comes back through mPresenter.mView.
        mPresenter = SchoolChooserPresenter()
        mPresenter.mView = this
        tv_title.text = "选择学校"
        initListener()
        initEvent()

        mAreaID = intent.getStringExtra("KEY_AREA_ID")
        mGradeID = intent.getStringExtra("KEY_GRADE_ID")
        mGradeName = intent.getStringExtra("KEY_GRADE_NAME")
        // A missing city name becomes an empty string, so the message below never shows the text
        // "null".
        mCityName = intent.getStringExtra("KEY_CITY_NAME") ?: ""
        // Missing IDs are sent as empty strings rather than null.
        mPresenter.getSchoolList(mAreaID ?: "", mGradeID ?: "")

        mMsgView.text = "您当前在$mCityName，请选择学校所在区域"


    }

    private fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }

        tipBtn.setOnClickListener {
            // The retry button repeats the first request with the same area and grade IDs.
            mPresenter.getSchoolList(mAreaID ?: "", mGradeID ?: "")
        }

        tipBtn2.setOnClickListener {
            startActivity(Intent(this, NetworkSetupGuideActivity::class.java))
        }
    }

    /**
     * Each PublicSchoolName carries its schools in child, and these are merged into one flat list.
     * If every group's child is empty, the empty state is shown instead of the list.
     */
    override fun onSchoolListResult(schoolList: List<PublicSchoolName>) {
        var list: MutableList<School> = mutableListOf<School>()
        schoolList.forEach {
            list.addAll(it.child)
        }
        if (list.isEmpty()) {
            showEmpty()
        } else {
            emptyLayout.beGone()
            mMsgView.beVisible()
            constraintLayout.beVisible()
            retrieveSchoolList(list)
        }
    }


    private fun showEmpty() {
        mMsgView.beGone()
        constraintLayout.beGone()
        emptyLayout.beVisible()

        emptyImageView.setImageResource(R.drawable.icon_no_school)
        tipTextView.beGone()
        tipBtn.beGone()
        tipBtn2.beGone()
    }

    /**
     * The msg argument is not displayed. The user always sees the fixed network text, a retry
     * button and a link to the network setup guide.
     */
    override fun onError(msg: String) {
        mMsgView.beGone()
        constraintLayout.beGone()
        emptyLayout.beVisible()

        emptyImageView.setImageResource(R.drawable.icon_net_faile)
        tipTextView.text = "网络未连接，请检查您的网络设置"
        tipTextView.beVisible()
        tipBtn.text = "点击刷新"
        tipBtn.beVisible()
        tipBtn2.beVisible()

    }


    private fun retrieveSchoolList(schoolList: List<School>) {

        mMsgView.text = "您当前在读" + mGradeName + "，请选择所在学校"


        mSchoolListView.layoutManager = LinearLayoutManager(this)
        mSchoolListView.addItemDecoration(AZTitleDecoration(AZTitleDecoration.TitleAttributes(this)))

        val comparator = LettersComparator()
        // mSchoolData is sorted with the same letter comparator as the adapter entries below. Both
        // sorts are stable and both lists are built in the same order, so row n of the adapter is
        // mSchoolData[n]. For example, schools with initials B and A end up as A then B in both
        // lists.
        mSchoolData = schoolList.sortedWith(Comparator<School> { a, b ->
            comparator.compare(fillData(listOf(a))[0], fillData(listOf(b))[0])
        }).toMutableList()
        mSchoolList = fillData(mSchoolData)
        Collections.sort(mSchoolList, LettersComparator())
        mSchoolAdapter = SchoolChooserNameAdapter(mSchoolList)
        mSchoolListView.adapter = mSchoolAdapter
        mSchoolAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                backToPrevious(position)
            }
        })

    }

    /**
     * Wraps each school name in an AZItemEntity whose section letter is the uppercased first
     * character of the name's pinyin. For example, a pinyin of "beijing…" gives "B", while a name
     * whose pinyin starts with a digit gives "#".
     */
    private fun fillData(date: List<School>): List<AZItemEntity<String>> {
        val mList = ArrayList<AZItemEntity<String>>()
        for (i in date.indices) {
            val item = AZItemEntity<String>()
            item.setValue(date[i].school_name)
            val pingYin = PinyinUtils.getPingYin(date[i].school_name)
            val sortString = pingYin.substring(0, 1).toUpperCase()
            if (sortString.matches("[A-Z]".toRegex())) {
                item.setSortLetters(sortString.toUpperCase())
            } else {
                item.setSortLetters("#")
            }
            mList.add(item)
        }
        return mList
    }


    private fun initEvent() {
        mBarListView.setOnLetterChangeListener(object : AZWaveSideBarView.OnLetterChangeListener {
            override fun onLetterChange(letter: String) {
                // The position is null before any list has loaded, because the adapter is still
                // unset. It is -1 when no school starts with that letter, and both cases leave the
                // list where it is.
                val position = mSchoolAdapter?.getSortLettersFirstPosition(letter)
                if (position == -1) {
                    return
                }
                if (mSchoolListView.layoutManager is LinearLayoutManager) {
                    val mLayoutManager = (mSchoolListView.layoutManager as LinearLayoutManager)
                    if (position != null) {
                        // An offset of 0 puts the first school of that letter at the top of the
                        // list, not just somewhere on screen.
                        mLayoutManager.scrollToPositionWithOffset(position, 0)
                    }
                } else {
                    if (position != null) {
                        mSchoolListView.layoutManager?.scrollToPosition(position)
                    }
                }
            }
        })
    }

    /**
     * Relies on position matching an index in mSchoolData, which the shared sort in
     * retrieveSchoolList keeps true. The caller receives the school's id under "id" and its name
     * under "data".
     */
    private fun backToPrevious(position: Int) {
        val intent = Intent()
        intent.putExtra("id", mSchoolData[position].school_id)
        intent.putExtra("data", mSchoolData[position].school_name)
        this@SchoolChooserActivity.setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
