/*
 * Lists the discount activities passed in the intent's "data" extra. initData reads that
 * serializable list of CouponData and turns each item into a CourseActivityData holding its name
 * and note. Null items or fields become empty strings, and the result goes to
 * CourseActivityAdapter on a vertical list.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.feture.coupon.CouponData
import com.braviro.BraviRoApp.feture.coupon.CourseActivityData
import com.braviro.BraviRoApp.ui.adapter.CourseActivityAdapter

import kotlinx.android.synthetic.main.activity_course_act_detail.*

class CourseActivityDetailActivity : BaseActivity() {
    private var mActivityDataList: ArrayList<CouponData>? = null

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_course_act_detail
    }

    override fun initView() {
        isVisibleBack(true)
    }

    override fun initData() {
        tv_title.text = "活动详情"
        mActivityDataList = intent.getSerializableExtra("data") as ArrayList<CouponData>
        recyclerView.layoutManager = LinearLayoutManager(this)
        val list = ArrayList<CourseActivityData>()
        if (mActivityDataList != null) {
            // A null entry still adds a row, with both texts empty.
            for (data: CouponData? in mActivityDataList!!) {
                list.add(CourseActivityData(data?.appDiscountActName ?: "", data?.appDiscountActNote ?: ""))
            }
        }
        recyclerView.adapter = CourseActivityAdapter(this, list)
    }

    override fun initListener() {
    }

    override fun onClick(view: View?) {
    }
}
