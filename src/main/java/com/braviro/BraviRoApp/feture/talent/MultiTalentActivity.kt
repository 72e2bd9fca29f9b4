/*
 * Shows the current user's assessment papers in a RecyclerView, and fetches the list again through
 * MidaDataProvider on every onResume. The success callback refills mList in place and switches
 * statusView to content or an empty state. Any failure shows the network-error view, and its retry
 * button repeats the fetch.
 */
package com.braviro.BraviRoApp.feture.talent

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.feture.talent.bean.MidaBean
import com.braviro.BraviRoApp.ui.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_talent.*

class MultiTalentActivity : BaseActivity() {
    override fun setContentView(savedInstanceState: Bundle?): Int = R.layout.activity_talent

    override fun initView() {
        tv_title.text = "多元测评"
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter keeps this same ArrayList, so later clear and addAll calls change what it
        // shows once it is notified.
        mAdapter = TalentListAdapter(this, mList)
        recyclerView.adapter = mAdapter

        // getTalentData uses this lateinit field, so it must be set before the first fetch.
        mMidaDataProvider = MidaDataProvider()
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        statusView.setOnRetryClickListener {
            getTalentData()
        }
    }

    override fun onClick(v: View?) {
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        getTalentData()
    }

    private var mAdapter: TalentListAdapter? = null
    private lateinit var mMidaDataProvider: MidaDataProvider
    private var mList = arrayListOf<MidaBean>()

    private fun getTalentData() {
        mMidaDataProvider.getMidasPaperList(mUserID,
                {_, _ ->
                showNetEmptyView()
        },
                {
                    list ->
                    mList.clear()
                    // The list is cleared first, so an empty or null reply also removes rows left
                    // from an earlier fetch.
                    if (list == null || list.isEmpty()) {
                        showEmptyDataView()
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        statusView.showContent()
                        mList.addAll(list)
                        mAdapter?.notifyDataSetChanged()
                    }
                }
        )
    }

    private fun showNetEmptyView() {
        statusView.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
    }

    private fun showEmptyDataView() {
        statusView.showEmpty(R.drawable.icon_empty_talent, "暂无学习报告哟～", "", false)
    }
}
