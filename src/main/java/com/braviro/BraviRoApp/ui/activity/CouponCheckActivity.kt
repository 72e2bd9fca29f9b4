/*
 * Screen for applying a coupon: a list in rv_coupon plus a right-hand button that opens the rules
 * page. initView styles the title bar, attaches a vertical list and shows the empty-state view.
 * initListener routes the button to onClick, which starts WebViewActivity with the rules title,
 * and initData calls getData.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder

import kotlinx.android.synthetic.main.activity_coupon_check.*

class CouponCheckActivity : BaseActivity(), AdapterView.OnItemClickListener {
    // Three blank strings feed the adapter, so it creates three item_coupon2 rows;
    // onBindViewHolder writes nothing into them.
    private var list: List<String>?=mutableListOf("", "", "");

    override fun initView() {
        setTitle("使用优惠券")
        isVisibleBack(true)
        tv_right.text = "优惠规则"
        tv_right.setTextColor(resources.getColor(R.color.color_666666))
        tv_right.textSize = 14f
        rv_coupon.layoutManager = LinearLayoutManager(this)
        rv_coupon.adapter = object : BaseRecyclerAdapter<String>(list, R.layout.item_coupon2, this) {
            override fun onBindViewHolder(holder: SmartViewHolder, model: String, position: Int) {

            }
        }
        // The empty-state view is shown right after the adapter is set, using the
        // icon_coupon_empty drawable.
        statusView.showEmpty(R.drawable.icon_coupon_empty, "statusView", "", false)

    }

    override fun initListener() {
        tv_right.setOnClickListener(this)
    }

    override fun initData() {
        getData()
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.tv_right) {
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("title", "优惠规则").putExtra("url", ""))
        }
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_coupon_check
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    private fun getData() {
    }

}
