package com.braviro.BraviRoApp.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.Switch
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespArea
import com.braviro.BraviRoApp.bean.RespClassTime
import com.braviro.BraviRoApp.bean.RespClassType
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespSeason
import com.braviro.BraviRoApp.bean.RespSubject
import com.braviro.BraviRoApp.bean.SearchResultShareBean
import com.braviro.BraviRoApp.ui.adapter.SearchResultTagAdapter
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.dialog.ChooseShareDialog
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.SmartRefreshLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchResultActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var historyTagAdapter: SearchResultTagAdapter<RespClassType>? = null
    private var historyTagTimeAdapter: SearchResultTagAdapter<RespClassTime>? = null
    private var respFilterBean: RespFilter? = null

    private var subjectList: MutableList<RespSubject>? = null
    
    private var seasonList: MutableList<RespSeason>? = null
    private var areaList: MutableList<RespArea>? = null

    /**
     * Cleared once a default subject has been chosen in setSelectedFirest; it is never set back to
     * true here.
     */
    private var canSetSubjectID = true //是否允许更改科目ID

    private var term_id: String? = null
    private var dialog: ChooseShareDialog? = null

    private var reqSearch: ReqSearch? = null


    /** 设置默认选中的[科目]、[学季]、[校区]、[院系] */
    private fun setSelectedFirest() {
        //默认选中第一个[科目]
        if (subjectList != null && subjectList!!.isNotEmpty()) {
            // Only index 0 is checked and the rest are cleared, so the list and the subject_id
            // sent to the server agree.
            subjectStatus(0)
            canSetSubjectID = false
            if (reqSearch != null) reqSearch!!.subject_id = subjectList!![0].subject_id
        }
        //默认选中第一个[学季]
        if (seasonList != null && seasonList!!.isNotEmpty()) {
            seasonStatus(0)
            if (reqSearch != null) reqSearch!!.st_id = seasonList!![0].st_id
        }
        //默认选中第一个[校区]二级[院系]
        if (areaList != null && areaList!!.isNotEmpty()) {
            // Takes the first campus that has at least one department. If none has any, area_id
            // and dept_id keep their earlier values.
            for ((pos, value) in areaList!!.withIndex()) { //遍历选中第一个有二级的一级
                // Campuses whose child is null or empty are skipped, because dept_id cannot be
                // taken from them.
                if (areaList!![pos].child != null && areaList!![pos].child!!.size > 0) {
                    campusStatus(pos, 0)
                    if (reqSearch != null) reqSearch!!.area_id = areaList!![pos].area_id
                    if (reqSearch != null) reqSearch!!.dept_id = areaList!![pos].child!![0].dept_id
                    break
                }
            }
        }
    }

    private fun seasonStatus(position: Int) {
        if (respFilterBean != null) {
            // This marks respFilterBean.season, not seasonList. It throws if season is null while
            // respFilterBean is set.
            val season = respFilterBean!!.season!!
            if (season.size > 0) {
                // A position outside the list leaves every season unchecked.
                for ((index, value) in season.withIndex()) {
                    if (index == position) {
                        season[index].checked = true
                    } else {
                        season[index].checked = false
                    }
                }
            }
        }
    }

    private fun subjectStatus( position: Int) {
        if (subjectList != null) {
            if (subjectList!!.size > 0) {
                // A position outside the list leaves every subject unchecked.
                for ((index, value) in subjectList!!.withIndex()) {
                    if (index == position) {
                        subjectList!![index].checked = true
                    } else {
                        subjectList!![index].checked = false
                    }
                }
            }
        }
    }

    private fun initializeStatus() {
        // Nothing is reset while respFilterBean is null, including the two switches and the
        // integral/full flags.
        if (respFilterBean != null) {
            //将所有[节课方式]和所有[上课时间]选项置成初始状态
            val pagerType = respFilterBean!!.classType
            if (pagerType != null) {
                if (pagerType.size > 0) {
                    for (i in pagerType.indices) {
                        // Resets to the first class type, which is also the value written to ct_id
                        // below.
                        pagerType[i].checked = i == 0
                    }
                    if (reqSearch != null) reqSearch!!.ct_id = pagerType[0].ct_id
                    historyTagAdapter?.notifyDataSetChanged()
                }
            }
            val pagerTime = respFilterBean!!.classTime
            if (pagerTime != null) {
                if (pagerTime.isNotEmpty()) {
                    for (i in pagerTime.indices) {
                        pagerTime[i].checked = i == 0
                    }
                    if (reqSearch != null) reqSearch!!.class_week_val = respFilterBean!!.classTime!![0].class_week_val
                    historyTagTimeAdapter?.notifyDataSetChanged()
                }
            }
            //将所有开关设置为默认选项
            val swClass = findViewById<Switch>(R.id.sw_class)
            // Both switches default to on, matching the "1" written to class_is_integral and
            // class_is_full below.
            swClass.isChecked = true
            val swHideSchool = findViewById<Switch>(R.id.sw_hideSchool)
            swHideSchool.isChecked = true
            if (reqSearch != null) reqSearch!!.class_is_integral = "1"
            if (reqSearch != null) reqSearch!!.class_is_full = "1"
        }
    }

    private fun setGradeStatus( position: Int, childPosition: Int) {
        if (respFilterBean != null) {
            // Throws if gtname is null while respFilterBean is set.
            val gtnameList = respFilterBean!!.gtname!!
            if (gtnameList.size > 0) {
                for (i in 0 until gtnameList.size) {
                    if (i == position) {
                        gtnameList[i].checked = true
                    } else {
                        gtnameList[i].checked = false
                    }
                    for ((index, value) in gtnameList[i].child.withIndex()) {
                        // A child stays checked only under the selected parent, so no children of
                        // other grades stay checked. For example, position 1 with childPosition 2
                        // checks only gtname[1].child[2].
                        gtnameList[i].child[index].checked = i == position && index == childPosition
                    }
                }
            }
        }
    }

    /**
     * tv_grade is left as it is here. Only setTextColor333333 touches it.
     */
    private fun setTextStatus() { //学科、季节、校区筛选条件置为默认文字和字体色
        findViewById<TextView>(R.id.tv_subject).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_subject).text = "学科"
        findViewById<TextView>(R.id.tv_season).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_season).text = "季节"
        findViewById<TextView>(R.id.tv_campus).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_campus).text = "校区"
    }

    private fun setTextColor333333() { //所有的筛选条件均置为黑色字体
        findViewById<TextView>(R.id.tv_subject).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_season).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_campus).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_grade).setTextColor(resources.getColor(R.color.color_333333))
    }

    private fun refreshAndLoadMoreFinish() {
        // Both are finished, so the spinner stops whether a refresh or a load-more started the
        // request.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }

    private fun doShare() { //显示分享dialog
        dialog = ChooseShareDialog(this, object : View.OnClickListener{
            override fun onClick(view: View?) {
                when (view!!.id) {
                    // The number is the share target passed through to goShare: 1 = WeChat
                    // moments, 2 = WeChat friend, 3 = QQ, 4 = microblog, 5 = copy.
                    R.id.ll_sendWxFriend -> getSearchTerm(2)
                    R.id.ll_wxCircleFriends -> getSearchTerm(1)
                    R.id.ll_QQFriend -> getSearchTerm(3)
                    R.id.ll_microblog -> getSearchTerm(4)
                    R.id.ll_copy -> getSearchTerm(5)
                    R.id.tv_cancelShare -> dialog?.dismiss()
                }
            }

        })
        // The copy entry is hidden in this dialog.
        dialog?.setCopyVisible(View.GONE)
        dialog?.show()
    }

    private fun getSearchTerm( type: Int) { //上传此次搜索条件，请求成功(code:200)时data中包含term_id
        // Fields that are not set are sent as empty strings, so every key is always present.
        val params = LinkedHashMap<String, String>()
        params["gt_id"] = reqSearch?.gt_id ?: ""
        params["grade_id"] = reqSearch?.grade_id ?: ""
        params["subject_id"] = reqSearch?.subject_id ?: ""
        params["st_id"] = reqSearch?.st_id ?: ""
        params["area_id"] = reqSearch?.area_id ?: ""
        params["dept_id"] = reqSearch?.dept_id ?: ""
        params["class_is_integral"] = reqSearch?.class_is_integral ?: ""
        params["class_is_full"] = reqSearch?.class_is_full ?: ""
        params["ct_id"] = reqSearch?.ct_id ?: ""
        params["class_week_val"] = reqSearch?.class_week_val ?: ""
        // The key is spelled with a capital K, unlike the other keys.
        params["Keyword"] = reqSearch?.keyword ?: ""
        // This stays "1" for every share target. The target type only reaches goShare.
        params["type"] = "1"
        val requestBody = HttpUtils.createRequestBody(params)
        HttpUtils.getApiManager().upLoadSearchConditions(requestBody).enqueue(object : Callback<Mobile<SearchResultShareBean?>?> {
            override fun onResponse(call: Call<Mobile<SearchResultShareBean?>?>, response: Response<Mobile<SearchResultShareBean?>?>) {
                if (response.body() != null && response.body()!!.code == 200) {
                    val searchResultShareBean = response.body()!!.data
                    // A 200 response without a term_id counts as a failure, just like a non-200 or
                    // null body.
                    if (searchResultShareBean != null && !searchResultShareBean.term_id.isNullOrEmpty()) {
                        // The dialog is not dismissed on this path.
                        goShare(type, searchResultShareBean.term_id!!)
                    } else {
                        if (dialog != null) dialog!!.dismiss()
                        ToastUtils.toastShowShort(this@SearchResultActivity, "分享失败")
                    }
                } else {
                    if (dialog != null) dialog!!.dismiss()
                    ToastUtils.toastShowShort(this@SearchResultActivity, "分享失败")
                }
            }

            // Network errors get the same dismiss and toast as a rejected response.
            override fun onFailure(call: Call<Mobile<SearchResultShareBean?>?>, t: Throwable) {
                if (dialog != null) dialog!!.dismiss()
                ToastUtils.toastShowShort(this@SearchResultActivity, "分享失败")
            }
        })
    }
}
