/*
 * Lets the user pick a grade from a list fetched from the server and returns the choice to the
 * calling screen. initView sets the title, the hint icon and a recycler whose adapter renders the
 * shared list. initData reads the previously chosen id under KEY_GRADE_ID and then requests the
 * grades. A successful response refills the list in place and flags the row whose id matches. The
 * hint icon opens an information dialog, and onItemClick returns the chosen name and id with
 * RESULT_OK.
 */
package com.braviro.BraviRoApp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.GradeBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.ui.adapter.findViewById
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckGradeActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * The adapter keeps this same object, so responses refill it in place instead of replacing it.
     */
    private var list: MutableList<GradeBean> = ArrayList()
    private var adapter: BaseRecyclerAdapter<GradeBean>? = null
    /**
     * Id passed by the caller, or empty when none was given; it is compared with each gradeId to
     * mark the current row.
     */
    private var currentSelectGradeID: String? = null

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_check_grade

    override fun initView() {
        setTitle("请选择9月前学员所属年级")
        isVisibleBack(true)
        val iv_right = findViewById<ImageView>(R.id.iv_right)
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.drawable.icon_hint_dialog)

        val rv_grade = findViewById<RecyclerView>(R.id.rv_grade)
        rv_grade.layoutManager = LinearLayoutManager(this)

        adapter = object : BaseRecyclerAdapter<GradeBean>(list, R.layout.item_grade, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: GradeBean?, position: Int) {
                holder?.text(R.id.tv_grade, model?.gradeName)
                val tvGrade = holder?.findViewById<TextView>(R.id.tv_grade) as TextView
                val ivChecked = holder?.findViewById<ImageView>(R.id.iv_checked) as ImageView
                // The selected row gets the highlight text colour and a visible check mark; every
                // other row gets the default colour with the check hidden.
                if (model!!.isSelect) {
                    tvGrade.setTextColor(this@CheckGradeActivity.resources.getColor(R.color.color_11a665))
                    ivChecked.beVisible()
                } else {
                    tvGrade.setTextColor(this@CheckGradeActivity.resources.getColor(R.color.color_333333))
                    ivChecked.beGone()
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_grade).adapter = adapter
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
    }

    override fun initData() {
        val intent = intent
        currentSelectGradeID = intent.getStringExtra(KEY_GRADE_ID)
        // A missing extra is normalised to an empty string so the comparison in onResponse needs
        // no null handling.
        if (currentSelectGradeID == null) {
            currentSelectGradeID = ""
        }

        getDataGrade()
    }

    /**
     * 获取年级
     */
    private fun getDataGrade() {
        // The grade request takes no parameters, so the body is built from an empty map.
        val body = HttpUtils.createRequestBody(java.util.LinkedHashMap<String, String>())
        val grade = HttpUtils.getGrade()
        grade.getGrade(body).enqueue(object : Callback<Mobile<List<GradeBean>>> {
            // Failures are shown in a toast, and the list stays as it was.
            override fun onFailure(call: Call<Mobile<List<GradeBean>>>, t: Throwable) {
                ToastUtils.toastShowShort(this@CheckGradeActivity, t.message ?: "网络请求失败")
            }

            override fun onResponse(call: Call<Mobile<List<GradeBean>>>, response: Response<Mobile<List<GradeBean>>>) {
                // A missing body is dropped silently. An error code is shown with its message.
                if (response.body() == null) return
                // Only code 200 counts as success; null data then returns early and leaves the
                // current list unchanged.
                if (response.body()?.code == 200) {
                    val data = response.body()?.data ?: return
                    // Clear and addAll keep the list reference the adapter was built with.
                    list.clear()
                    list.addAll(data)
                    for (gradeBean in list) {
                        // Each flag is reassigned, so only matching rows end up selected; with a
                        // current id of "3" and grades "1" and "3", only the second is flagged.
                        gradeBean.isSelect = currentSelectGradeID == gradeBean.gradeId
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    val msg = response.body()?.message ?: ""
                    ToastUtils.toastShowShort(this@CheckGradeActivity, msg)
                }
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_right -> {
                val wm = windowManager
                val width = wm.defaultDisplay.width
                // The dialog is made as wide as the screen minus 30dp converted to pixels.
                val widthScreen = width - DensityUtils.dp2px(30f)
                DialogUtils.customNormalDialog(this, "提示", "年级默认在每年9月1日自动升级", "", "确定", widthScreen, object : DialogUtils.OnDialogClickListener {
                    // The handler is empty because the dialog only informs and its button just
                    // closes it.
                    override fun onClick(view: View?, dialog: AlertDialog?) {

                    }
                })
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        view?.findViewById<View>(0)
        val intent = Intent()
        // The caller reads the grade name under "data" and its id under "id".
        intent.putExtra("data",list[position].gradeName)
        intent.putExtra("id",list[position].gradeId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * Intent key under which callers pass the currently selected grade id; the setter is
         * private, so it is read-only outside this class.
         */
        var KEY_GRADE_ID = "KEY_GRADE_ID"
            private set
    }
}
