package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespArea
import com.braviro.BraviRoApp.bean.RespClassTime
import com.braviro.BraviRoApp.bean.RespClassType
import com.braviro.BraviRoApp.bean.RespGtname
import com.braviro.BraviRoApp.bean.RespSeason
import com.braviro.BraviRoApp.bean.RespSubject
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.interfaces.OnItemChildClickListener
import com.braviro.BraviRoApp.ui.adapter.SearchResultTagAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.braviro.BraviRoApp.widgets.dialog.ChooseShareDialog
import com.braviro.BraviRoApp.widgets.dialog.PopCampusDialog
import com.braviro.BraviRoApp.widgets.dialog.PopGradeDialog
import com.braviro.BraviRoApp.widgets.dialog.PopSeasonDialog
import com.braviro.BraviRoApp.widgets.dialog.PopSubjectDialog

/**
 * Search results screen. Dropdown filters and the right drawer edit the shared reqSearch, and each
 * accepted change reloads results from page 1. While reqSearch is null, every filter write is
 * skipped without error.
 */
class SearchResultActivity :BaseActivity(), AdapterView.OnItemClickListener   {


    private var canSetSubjectID = true
    /**
     * Forwarded to SearchActivity under the "respFilterType" key by both the clear and the
     * search-bar taps.
     */
    private var respFilterType="10001"
    private var pageCount = 1

    private var areaList:List<RespArea>?=null
    private var gtnameList:List<RespGtname>?=null
    private var seasonList:List<RespSeason>?=null
    private var subjectList:List<RespSubject>?=null

    private var grade_id:String?=null
    private var gt_id:String?=null

    private var dialog: ChooseShareDialog?=null

    private var popGradeDialog: PopGradeDialog?=null
    private var popSeasonDialog: PopSeasonDialog?=null
    private var popSubjectDialog: PopSubjectDialog?=null
    private var popCampusDialog: PopCampusDialog?=null
    private var reqSearch: ReqSearch?=null

    private var historyTagAdapter: SearchResultTagAdapter<RespClassType>?=null
    private var historyTagTimeAdapter: SearchResultTagAdapter<RespClassTime>?=null

    /* ==========================事件处理======================= */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_clear ->{
                // Clearing empties both the field and reqSearch.keyword and reloads the results.
                // It then still opens SearchActivity with the current respFilterType.
                findViewById<TextView>(R.id.etTopSearch)?.setText("")
                reqSearch?.keyword=""
                findViewById<ImageView>(R.id.iv_clear)?.beGone()
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                //跳转
                startActivity(Intent(this@SearchResultActivity,SearchActivity::class.java).apply {
                    putExtra("respFilterType",respFilterType)
                })
            }
            R.id.lineTopSearch ->{
                this.apply {
                    startActivity(Intent(this@SearchResultActivity, SearchActivity::class.java).apply {
                        putExtra("respFilterType", respFilterType)
                    })
                }
            }

            // grade filter dropdown
            2131297152 -> {
                findViewById<TextView>(R.id.tv_grade)?.setTextColor(resources.getColor(R.color.color_11a556))
                findViewById<TextView>(R.id.tv_grade)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                // A new popup is built on every tap and replaces the previous reference. The
                // callback reads gtnameList at pick time, not when the popup was built.
                popGradeDialog = PopGradeDialog(this, null).setList(gtnameList)
                        .setItemClick(object : OnItemChildClickListener {
                            override fun onItemClickListener(view: View?, position: Int, childPosition: Int) {
                                // position indexes the group in gtnameList and childPosition
                                // indexes that group's child list. If any link is null, both ids
                                // are null and are written to reqSearch as null.
                                val gtId = gtnameList?.get(position)?.gt_id
                                val gradeId = gtnameList?.get(position)?.child?.get(childPosition)?.grade_id
                                findViewById<TextView>(R.id.tv_grade)?.text =
                                        gtnameList?.get(position)?.child?.get(childPosition)?.grade_name
                                setGradeStatus(position, childPosition)
                                popGradeDialog?.dismiss()
                                // Paging restarts at the first page whenever a filter changes.
                                pageCount = 1
                                findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
                                reqSearch?.grade_id = gradeId
                                reqSearch?.gt_id = gtId
                                // Unlike the other dropdowns, a grade pick does not call
                                // getRefreshDatas here. It hands the new gtId to getDatasSbuject
                                // after gt_id and grade_id are stored on reqSearch.
                                getDatasSbuject(gtId)
                            }
                        })
                popGradeDialog?.showAsDropDown(findViewById<View>(R.id.view))
                // Any dismissal, including the one after a pick, runs setImageStatus. That resets
                // all four header arrows, not just this one.
                popGradeDialog?.setOnDismissListener(PopupWindow.OnDismissListener { setImageStatus() })
            }

            // subject filter dropdown
            2131297195 -> {
                findViewById<TextView>(R.id.tv_subject)?.setTextColor(resources.getColor(R.color.color_11a665))
                findViewById<TextView>(R.id.tv_subject)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                popSubjectDialog = PopSubjectDialog(this, AdapterView.OnItemClickListener { _, _, position, _ ->
                    val subjectId = subjectList?.get(position)?.subject_id
                    // Dismisses the grade popup in case it is still showing, so two dropdowns are
                    // not left open.
                    popGradeDialog?.dismiss()
                    reqSearch?.subject_id = subjectId
                    // Cleared once the user picks a subject explicitly. Nothing in this screen
                    // sets it back to true.
                    canSetSubjectID = false
                    subjectStatus(position)
                    findViewById<TextView>(R.id.tv_subject)?.text = subjectList?.get(position)?.subject_name
                    popSubjectDialog?.dismiss()
                    pageCount = 1
                    findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
                    getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                }, subjectList?.size ?: 0).setList(subjectList)
                popSubjectDialog?.showAsDropDown(findViewById<View>(R.id.view))
                popSubjectDialog?.setOnDismissListener(PopupWindow.OnDismissListener { setImageStatus() })
            }

            // season filter dropdown
            2131297188 -> {
                findViewById<TextView>(R.id.tv_season)?.setTextColor(resources.getColor(R.color.color_11a556))
                findViewById<TextView>(R.id.tv_season)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                popSeasonDialog = PopSeasonDialog(this, seasonList?.size ?: 0, AdapterView.OnItemClickListener { _, _, position, _ ->
                    val stId = seasonList?.get(position)?.st_id
                    findViewById<TextView>(R.id.tv_season)?.text = seasonList?.get(position)?.st_name
                    popGradeDialog?.dismiss()
                    reqSearch?.st_id = stId
                    seasonStatus(position)
                    popSeasonDialog?.dismiss()
                    pageCount = 1
                    findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
                    getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                }).setList(seasonList)
                popSeasonDialog?.showAsDropDown(findViewById<View>(R.id.view))
                popSeasonDialog?.setOnDismissListener(PopupWindow.OnDismissListener { setImageStatus() })
            }

            // campus filter dropdown
            2131297142 -> {
                findViewById<TextView>(R.id.tv_campus)?.setTextColor(resources.getColor(R.color.color_11a556))
                findViewById<TextView>(R.id.tv_campus)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                popCampusDialog = PopCampusDialog(this, object : OnItemChildClickListener {
                    override fun onItemClickListener(view: View?, position: Int, childPosition: Int) {
                        val areaId = areaList?.get(position)?.area_id
                        val deptId = areaList?.get(position)?.child?.get(childPosition)?.dept_id
                        findViewById<TextView>(R.id.tv_campus)?.text =
                                areaList?.get(position)?.child?.get(childPosition)?.dept_name
                        popGradeDialog?.dismiss()
                        reqSearch?.area_id = areaId
                        reqSearch?.dept_id = deptId
                        campusStatus(position, childPosition)
                        popCampusDialog?.dismiss()
                        pageCount = 1
                        findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
                        getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                    }
                }).setList(areaList)
                popCampusDialog?.showAsDropDown(findViewById<View>(R.id.view))
                popCampusDialog?.setOnDismissListener(PopupWindow.OnDismissListener { setImageStatus() })
            }

            R.id.ivFilter -> {
                // The same button toggles the right drawer open or closed.
                if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(findViewById<RelativeLayout>(R.id.right_drawer_layout))) {
                    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
                } else {
                    findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
                }
            }
            R.id.tvConfirm -> {
                //update drawer datas
                reqSearch?.class_week_val = historyTagTimeAdapter?.getSelectTimeIDs()
                reqSearch?.ct_id = historyTagAdapter?.getClassType()
                // Both switch values are always written as "1" or "0", so an unchecked switch
                // sends "0" instead of keeping the earlier value.
                if (findViewById<Switch>(R.id.sw_class).isChecked) {
                    reqSearch?.class_is_full = "1"
                } else {
                    reqSearch?.class_is_full = "0"
                }
                if (findViewById<Switch>(R.id.sw_hideSchool).isChecked) {
                    reqSearch?.class_is_integral = "1"
                } else {
                    reqSearch?.class_is_integral = "0"
                }
                pageCount = 1
                findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                // The drawer closes after the reload has started, so the loading state is already
                // showing.
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
            }
            R.id.tvReset -> {
                // initializeStatus runs first so the refresh below uses the reset filter state.
                initializeStatus()
                pageCount = 1
                findViewById<MultipleStatusView>(R.id.statusView).showLoading()
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
            }

            //返回
            com.baijiayun.live.ui.R.id.iv_back -> {
                finish()
            }

            //分享
            R.id.ivShare -> {
               doShare()
            }
        }
    }

    /**
     * Called from every dropdown's dismiss listener. It restores the label colour and down arrows
     * on all four headers, whichever popup was open.
     */
    private fun setImageStatus() {
        setTextColor333333()
        findViewById<TextView>(R.id.tv_subject)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        findViewById<TextView>(R.id.tv_season)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        findViewById<TextView>(R.id.tv_campus)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        findViewById<TextView>(R.id.tv_grade)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
    }

    /**
     * Popups that were never created are null and are skipped. The drawer is closed as well.
     */
    private fun closeAllPop() {
        popGradeDialog?.dismiss()
        popSubjectDialog?.dismiss()
        popSeasonDialog?.dismiss()
        popCampusDialog?.dismiss()
        findViewById<DrawerLayout>(R.id.drawerLayout)?.closeDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
    }

}
