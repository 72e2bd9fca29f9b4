/*
 * Lets the user pick a season, a grade group and a grade, then opens
 * ContinueClassEntranceSecondActivity with the three chosen ids. initData fetches both option sets
 * in one request. Seasons fill a two-column grid, grade group names become indicator tabs, and the
 * children of the selected group fill a second grid. Selection lives in two places: the checked
 * flags on the beans, which the adapters draw, and the id fields gt_id, grade_id and seasionId,
 * which initializeSeasion and initItemStatus set together. initListener registers its item
 * listeners through ?. calls, so they are attached only if initView has already built the
 * adapters.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ContinueClassEntranceBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.ui.adapter.ContinueClassEntranceAdapter
import com.braviro.BraviRoApp.ui.adapter.ContinueClassEntranceGradeAdapter
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils

import kotlinx.android.synthetic.main.activity_continueclass_entrance_first.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *续报班课快捷入口第一步
 */
class ContinueClassEntranceFirstActivity : BaseActivity() {
    private var adapter: ContinueClassEntranceAdapter? = null
    var adapterGrade: ContinueClassEntranceGradeAdapter? = null
    /**
     * The backing lists are only cleared and refilled, never reassigned, and each change is
     * followed by a notify call on the adapter that was given that list.
     */
    private var seaionList: MutableList<ContinueClassEntranceBean.SeasionClass> =
            mutableListOf()
    var gradeList: MutableList<ContinueClassEntranceBean.GradeClass.GridChild> =
            mutableListOf()
    var gradeGroupList: MutableList<ContinueClassEntranceBean.GradeClass> =
            mutableListOf()
    private var commonIndicatorAdapter: CommonNavigatorAdapter? = null
    /**
     * These four titles are only placeholders until data loads; initData replaces them with one
     * title per grade group, in group order.
     */
    private var titleList: MutableList<String> =
            mutableListOf("课程", "详情", "评价", "推荐")
    /**
     * Index of the selected grade group tab. It starts at 0, matching the initItemStatus(0, 0)
     * call made after loading.
     */
    var groupPosition = 0
    /**
     * All three ids stay null until a load or a tap sets them; onClick refuses to continue while
     * any of them is null or empty.
     */
    private var gt_id: String? = null
    private var grade_id: String? = null
    private var seasionId: String? = null

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_continueclass_entrance_first
    }

    override fun initView() {
        tv_title.text = "续报班课快捷入口"
        isVisibleBack(true)
        rvSeasionView.layoutManager = GridLayoutManager(this,2)
        adapter = ContinueClassEntranceAdapter(this, seaionList)
        rvSeasionView.adapter = adapter

        rvGradeView.layoutManager = GridLayoutManager(this,2)
        adapterGrade = ContinueClassEntranceGradeAdapter(this, gradeList)
        rvGradeView.adapter = adapterGrade
        initIndicator()

    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the indicator width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true

        commonIndicatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context!!)
                clipPagerTitleView.text = titleList[index]
                clipPagerTitleView.textSize = DensityUtils.dp2px(16f)
                clipPagerTitleView.textColor = resources.getColor(R.color.color_666666)
                clipPagerTitleView.clipColor = resources.getColor(R.color.color_11a665)
                clipPagerTitleView.setOnClickListener {
                    // No pager is attached, so the tap drives the indicator directly by reporting
                    // the page as selected and fully scrolled, which moves the line under the
                    // tapped title.
                    indicator.onPageSelected(index)
                    indicator.onPageScrolled(index, 0f, 10)
                    // the default titles have no grade groups behind them until data is loaded
                    if (groupPosition != index && index < gradeGroupList.size) {
                        // Tapping the current tab changes nothing. For example, with three groups
                        // loaded, tapping index 2 makes group 2 and its first child checked and
                        // refills gradeList with group 2's children.
                        groupPosition = index
                        // Child 0 of the new group is selected at once, so grade_id follows the
                        // visible group rather than the one left behind.
                        initItemStatus(groupPosition, 0)
                        gradeList.clear()
                        gradeGroupList[index].child?.let { gradeList.addAll(it) }
                        adapterGrade?.notifyDataSetChanged()
                    }
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(resources.getColor(R.color.color_11a665))
                return indicator
            }
        }
        commonNavigator.adapter = commonIndicatorAdapter
        indicator.navigator = commonNavigator
    }

    override fun initListener() {
        btNestStep.setOnClickListener(this)
        adapter?.setOnItemClickListtener(object : ContinueClassEntranceAdapter.OnClickLister {
            override fun onClickLister(postion: Int, id: String) {
                // A season with an empty id cannot be selected, and the previous seasionId stays
                // in place.
                if (id.isEmpty()) return
                if (seaionList.isNotEmpty()) {
                    initializeSeasion(postion, id)
                }
            }
        })
        adapterGrade?.setOnItemClickListtener(object : ContinueClassEntranceGradeAdapter.OnClickLister {
            override fun onClickLister(postion: Int, id: String) {
                // The tapped position is an index into the current group's children, because
                // gradeList holds only that group; the id argument is not used.
                initItemStatus(groupPosition, postion)
                adapterGrade?.notifyDataSetChanged()
            }
        })
    }

    private fun initializeSeasion(postion: Int, s: String) {
        seasionId = s
        // Single selection: only the item at postion stays checked, and the others are cleared.
        for ((index, item) in seaionList.withIndex()) {
            item.checked = index == postion
        }
        adapter?.notifyDataSetChanged()
    }

    override fun initData() {
        val params = mutableMapOf<String, Any>()
        // The request carries an empty parameter map.
        val requestBody = HttpUtils.createRequestBody(params)
        HttpUtils.getApiManager().getSeasionSubject(requestBody)
                .enqueue(object : Callback<Mobile<ContinueClassEntranceBean>> {
                    override fun onFailure(call: Call<Mobile<ContinueClassEntranceBean>>, t: Throwable) {
                        ToastUtils.toastShowShort(this@ContinueClassEntranceFirstActivity,
                                "网络异常")
                    }

                    override fun onResponse(call: Call<Mobile<ContinueClassEntranceBean>>, response: Response<Mobile<ContinueClassEntranceBean>>?) {
                        // A null response, a null body or any code other than 200 shows a toast
                        // and stops, leaving the lists as they were.
                        if (response == null || response.body()?.code != 200) {
                            ToastUtils.toastShowShort(
                                    this@ContinueClassEntranceFirstActivity,
                                    "网络请求异常")
                            return
                        }
                        val responseData = response.body()?.data
                        responseData?.let {
                            // When seasons arrive, the first one is preselected. If its st_id is
                            // null, seasionId becomes "", and the next step stays blocked until a
                            // season with an id is tapped.
                            if (!responseData.season.isNullOrEmpty()) {
                                seaionList.clear()
                                seaionList.addAll(responseData.season!!)
                                initializeSeasion(0, seaionList[0].st_id ?: "")
                            }
                            if (!responseData.grade.isNullOrEmpty()) {
                                gradeList.clear()
                                gradeGroupList.clear()
                                // The grade grid first shows the children of group 0, to match the
                                // tab that initItemStatus(0, 0) marks below.
                                if (!responseData.grade?.get(0)?.child.isNullOrEmpty())
                                    gradeList.addAll(responseData.grade?.get(0)?.child!!)
                                gradeGroupList.addAll(responseData.grade!!)
                                titleList.clear()
                                for ((index, item) in gradeGroupList.withIndex()) {
                                    titleList.add(item.gt_name.toString())
                                }
                                // The navigator adapter is told to rebuild, so the tabs reflect
                                // the new titleList.
                                commonIndicatorAdapter?.notifyDataSetChanged()
                                initItemStatus(0, 0)
                                adapterGrade?.notifyDataSetChanged()
                            }

                            // Returning here means the "数据异常" toast appears only when the body's
                            // data is null.
                            return
                        }
                        ToastUtils.toastShowShort(this@ContinueClassEntranceFirstActivity,
                                "数据异常")
                    }
                })
    }

    fun initItemStatus(groupPositon: Int, childPosition: Int) {
        // gradeGroupList is never null, so this block always runs; an empty list simply checks
        // nothing.
        gradeGroupList?.let {
            for ((index, item) in it.withIndex()) {
                if (index == groupPositon) {
                    item.checked = true
                    // A null gt_id is stored as "", which onClick treats as missing.
                    gt_id = item.gt_id ?: ""
                    // A group with no children leaves grade_id at whatever value an earlier
                    // selection set.
                    item.child?.let {
                        for ((index1, item1) in it.withIndex()) {
                            // If childPosition is outside the child list, every child is unchecked
                            // and grade_id keeps its earlier value.
                            if (index1 == childPosition) {
                                item1.checked = true
                                grade_id = item1.grade_id
                            } else {
                                item1.checked = false
                            }

                        }
                    }
                } else {
                    item.checked = false
                }

            }
        }
    }

    override fun onClick(v: View?) {
        val fastClick = v?.id
        when (fastClick) {
            R.id.btNestStep -> {
                // All three ids are required; an empty string counts as missing just like null.
                if(gt_id.isNullOrEmpty() || grade_id.isNullOrEmpty() || seasionId.isNullOrEmpty()){
                    ToastUtils.toastShowShort(this@ContinueClassEntranceFirstActivity, "参数异常")
                    return
                }
                // The ids travel under keys defined by the second activity, so both screens read
                // the same extra names.
                val param2Intent = Intent(this, ContinueClassEntranceSecondActivity::class.java)
                param2Intent.putExtra(ContinueClassEntranceSecondActivity.SEASION_ID, seasionId)
                param2Intent.putExtra(ContinueClassEntranceSecondActivity.GRADE_ID, grade_id)
                param2Intent.putExtra(ContinueClassEntranceSecondActivity.GT_ID, gt_id)
                startActivity(param2Intent)
            }
        }
    }

}
