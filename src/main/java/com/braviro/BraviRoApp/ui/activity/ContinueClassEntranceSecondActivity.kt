/*
 * Shows a two-column grid of subjects for the grade passed in from the previous page, keeps
 * exactly one of them selected, and forwards season, grade, gt_id and the chosen subject to the
 * campus query page. initView reads the intent extras, builds the grid and wires item taps.
 * initData posts the grade id and fills subjectList in place. Both the first load and every tap go
 * through initializeSubject, which records subjectId and sets the checked flags. The next-step
 * button moves on only when all four ids are non-empty.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ContinueClassEntranceSecondBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.ui.activity.temp.TempCampusQueryActivity
import com.braviro.BraviRoApp.ui.adapter.ContinueClassEntranceSecondAdapter
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 描述：续报班课快捷入口-科目
 */

class ContinueClassEntranceSecondActivity : BaseActivity() {
    /**
     * Intent extra keys the previous page must set; initView reads them and turns a missing value
     * into an empty string.
     */
    companion object {
        val SEASION_ID: String = "seasion_id"
        val GRADE_ID: String = "grade_id"
        val GT_ID: String = "gt_id"
    }
    private var seasionId: String? = null
    private var gradeId: String? = null
    private var gt_id: String? = null
    private var subjectId: String? = null
    private var adapter: ContinueClassEntranceSecondAdapter? = null
    /**
     * Cleared and refilled in place, never reassigned, so the instance handed to the adapter in
     * initView is the one that changes.
     */
    private var subjectList: MutableList<ContinueClassEntranceSecondBean> = ArrayList()

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_continueclass_entrance_second
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "续报班课快捷入口"
        isVisibleBack(true)
        //获取上一页 传递来的数据
        seasionId = intent.getStringExtra(SEASION_ID) ?: ""
        gradeId = intent.getStringExtra(GRADE_ID) ?: ""
        gt_id = intent.getStringExtra(GT_ID) ?: ""

        findViewById<RecyclerView>(R.id.rvSubject).layoutManager = GridLayoutManager(this, 2)
        adapter = ContinueClassEntranceSecondAdapter(this, subjectList)
        findViewById<RecyclerView>(R.id.rvSubject).adapter = adapter
        // A tap re-runs the single selection with the tapped row's position and subject id.
        adapter?.setOnItemClickListener(object : ContinueClassEntranceSecondAdapter.OnClickLister {
            override fun onClickListener(position: Int, subId: String) {
                initializeSubject(position, subId)//初始化
            }
        })
    }

    override fun initListener() {
        findViewById<Button>(R.id.btNestStep).setOnClickListener(this)
    }

    override fun initData() {
        val params = LinkedHashMap<String, String>()
        params["grade_id"] = gradeId ?: ""
        val requestBody = HttpUtils.createRequestBody(params)
        val call = HttpUtils.getApiManager().getGradeBySubject(requestBody)
        call.enqueue(object : Callback<Mobile<List<ContinueClassEntranceSecondBean>>> {
            override fun onFailure(call: Call<Mobile<List<ContinueClassEntranceSecondBean>>>?, t: Throwable?) {
                ToastUtils.toastShowShort(this@ContinueClassEntranceSecondActivity, "网络异常")
            }

            override fun onResponse(call: Call<Mobile<List<ContinueClassEntranceSecondBean>>>?, response: Response<Mobile<List<ContinueClassEntranceSecondBean>>>?) {
                // Only code 200 counts as success; a null body makes the comparison false and
                // lands in the error toast.
                if (response != null && response.body()?.code == 200) {
                    val list = response.body()?.data
                    // An empty or null list leaves the previous subjects and subjectId untouched
                    // and shows no toast; otherwise the first subject is preselected, and a null
                    // subject_id becomes "", which blocks the next step.
                    if (list != null && list.isNotEmpty()) {
                        subjectList.clear()
                        subjectList.addAll(list)
                        //初始化数据
                        initializeSubject(0, subjectList[0].subject_id ?: "")
                    }
                } else {
                    ToastUtils.toastShowShort(this@ContinueClassEntranceSecondActivity, "网络请求数据异常")
                }
            }

        })
    }

    //初始化科目数据
    private fun initializeSubject(position: Int, subId: String) {
        // Called both after loading and on each tap, so subjectId always follows the row last
        // marked checked.
        this.subjectId = subId
        // Exactly one row ends up checked: with three subjects and position 1 the flags become
        // false, true, false; a position past the end clears them all.
        subjectList.forEachIndexed { index, it ->
            it.checked = index == position
        }
        // Redraws every row, because the previously checked row also changes.
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // If any of the four ids is empty the click does nothing and shows no message; the
            // extra keys sent on differ from this page's own key constants.
            R.id.btNestStep -> {
                //下一步
                if (subjectId.isNullOrEmpty() || seasionId.isNullOrEmpty() || gradeId.isNullOrEmpty() || gt_id.isNullOrEmpty()) return
                //跳入到校区选择页
                val intent = Intent(this, TempCampusQueryActivity::class.java)
                intent.putExtra("PARAM_GT_ID", gt_id)
                intent.putExtra("PARAM_GRADE_ID", gradeId)
                intent.putExtra("PARAM_ST_ID", seasionId)
                intent.putExtra("PARAM_SUBJECT_ID", subjectId)
                startActivity(intent)
            }
        }
    }
}
