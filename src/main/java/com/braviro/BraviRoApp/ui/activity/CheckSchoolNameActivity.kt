/*
 * Lets the user pick a school from a two-pane list, with areas on the left and the schools of the
 * chosen area on the right. initView reads the current school id from the intent and sets up both
 * RecyclerViews on empty lists. initData fetches the area tree from the server; on success
 * onResponse stores it in list and calls setSelected, which marks and shows the area and school
 * matching mSchoolID, or the first area when nothing matches. Tapping an area stores its index in
 * leftPosttion and swaps the right pane to that area's child list. onItemClick combines
 * leftPosttion with the tapped row to return area name, school name and school id as the result.
 */
package com.braviro.BraviRoApp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespArea
import com.braviro.BraviRoApp.bean.RespAreaChild
import com.braviro.BraviRoApp.interfaces.OnItemClickListener
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SchoolAreaAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.ui.adapter.findViewById
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils

import kotlinx.android.synthetic.main.activity_check_school_name.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 学校名称Activity
 */
class CheckSchoolNameActivity : BaseActivity(), AdapterView.OnItemClickListener {

    // 区域适配器
    private var areaAdapter: SchoolAreaAdapter? = null
    // 学校适配器
    private var schoolNameAdapter: BaseRecyclerAdapter<RespAreaChild>? = null
    // 区县数据源
    private var list: List<RespArea> = arrayListOf()
    /**
     * Only seeds the right adapter; its rows are later replaced through refresh with one area's
     * child list.
     */
    private var list1: List<RespAreaChild> = arrayListOf()
    // 当前学校id
    private var mSchoolID: String = ""
    // 当前区县在left item中的位置
    private var leftPosttion: Int = 0

    override fun onClick(v: View?) {

    }

    override fun initView() {
        setTitle("学校名称")
        isVisibleBack(true)

        // setSelected compares this id with each school's dept_id to decide which entry starts out
        // highlighted.
        this.mSchoolID = intent.getStringExtra(KEY_SCHOOL_ID)
        Log.e("-----", "schoolID ${this.mSchoolID}")

        // 区县左边RecyclerView
        rv_area.layoutManager = LinearLayoutManager(this)
        // Both adapters start on still-empty lists; the real rows arrive later through refresh
        // once the server replies.
        areaAdapter = SchoolAreaAdapter(list, this)
        rv_area.adapter = areaAdapter

        // 学校名称右边RecyclerView
        rv_schoolName.layoutManager = LinearLayoutManager(this)
        // Each row's name is coloured by model.checked, which setSelected sets to true on the
        // matched school.
        schoolNameAdapter = object : BaseRecyclerAdapter<RespAreaChild>(list1, R.layout.item_school_name, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespAreaChild?, position: Int) {
                // 改变文字的颜色
                val tvSchoolName = holder?.findViewById<View>(R.id.tvSchoolName) as TextView
                if (model != null) {
                    if (model.checked) {
                        tvSchoolName.setTextColor(resources.getColor(R.color.color_11a556))
                    } else {
                        tvSchoolName.setTextColor(resources.getColor(R.color.color_333333))
                    }
                }

                holder?.run {
                    text(R.id.tvSchoolName, model?.dept_name)
                }
            }
        }
        rv_schoolName.adapter = schoolNameAdapter
    }

    override fun initListener() {
        // 区县左边Item点击事件
        areaAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // 记录下左边Item当前的位置
                leftPosttion = position
                areaAdapter?.setSelectIndex(position)
                // Shows the tapped area's schools in the right pane, keeping it in step with
                // leftPosttion set just above.
                schoolNameAdapter?.refresh(list[position].child)
            }

        })
    }

    override fun initData() {

        // 从服务器端获取公立学校的数据
        getDataSchool()
    }

    private fun getDataSchool() {
        val map = mutableMapOf<String, String>()
        HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager().getStateSchool()
                .enqueue(object : Callback<Mobile<List<RespArea>>> {
                    override fun onResponse(call: Call<Mobile<List<RespArea>>>?, response: Response<Mobile<List<RespArea>>>?) {
                        if (response != null) {
                            // Only code 200 counts as success; any other code shows the server's
                            // message, or an empty toast when the message is null.
                            if (response.body()?.code == 200) {
                                list = response.body()!!.data
                                if (list.size > 0) {
                                    // setSelected runs before the left adapter is refreshed, so
                                    // the checked flags are already set when the area rows redraw.
                                    setSelected()
                                    areaAdapter?.refresh(list)
                                }
                            } else {
                                ToastUtils.toastShowShort(this@CheckSchoolNameActivity, response.body()?.message
                                        ?: "")
                            }
                        } else {
                            ToastUtils.toastShowShort(this@CheckSchoolNameActivity, response?.body()?.message
                                    ?: "")
                        }
                    }

                    override fun onFailure(call: Call<Mobile<List<RespArea>>>?, t: Throwable?) {
                        Log.e("info", "请求失败")
                    }
                })
    }

    private fun setSelected() {
        if (!list.isEmpty()) {
            //1. 循环判断" schoolID" 在第几位
            // 结果对：匹配的左右两个位置
            // 是否有匹配的变量
            var match = false
            // For example, with mSchoolID "7" and areas A (schools 3, 5) and B (school 7), the
            // match happens at indexLeft 1, so B and school 7 are checked and the right pane shows
            // B's schools.
            var leftPosition = 0
            // 左侧循环 拿到左侧下标值
            for ((indexLeft, left) in list.withIndex()) {
                // 右侧循环 拿到右侧下标值
                for (right in left.child){
                    if (right.dept_id == mSchoolID) {
                        right.checked = true
                        left.checked = true
                        match = true
                        leftPosition = indexLeft
                        // The break ends only the scan of the current area's schools; later areas
                        // are still scanned, so leftPosition ends at the last area that holds the
                        // id.
                        break
                    }
                }
            }
            // With no match, the first area and its first school are marked and shown instead.
            if (!match){
                list[0].checked = true
                list[0].child[0].checked = true
                leftPosttion = 0
                //1 设置区县（左侧联动）
                areaAdapter?.setSelectIndex(0)
                //2 设置学校名称（右侧联动）
                schoolNameAdapter?.refresh(list[0].child)
            }else{
                leftPosttion = leftPosition
                //1 设置区县（左侧联动）
                areaAdapter?.setSelectIndex(leftPosition)
                //2 设置学校名称（右侧联动）
                schoolNameAdapter?.refresh(list[leftPosition].child)
            }
        }
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_check_school_name
    }

    // 学校名称右边Item点击事件
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val intent = Intent()
        // The result carries the area name under "county", the school name under "data" and the
        // school id under "id".
        intent.putExtra("county", list[leftPosttion].area_name)
        // 点击条目传递的name
        intent.putExtra("data", list[leftPosttion].child?.get(position)?.dept_name)
        // 判断 点击的条目是不是民立还是公立
        if (list[leftPosttion].child?.get(position)?.dept_id.isNullOrEmpty()) {
            toast("请选择公立校")
            return
        } else {
            intent.putExtra("id", list[leftPosttion].child?.get(position)?.dept_id)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        const val KEY_SCHOOL_ID = "KEY_SCHOOL_ID"
    }
}
