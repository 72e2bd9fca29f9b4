/*
 * Shows the logged-in student's unpaid orders as one mixed list in a RecyclerView. initData checks
 * login and calls getData, which requests page 1 of up to 100 records. A code-200 reply goes
 * through succeData to convertOrdersData, which turns each record into rows in mDataList. The
 * adapter reads that same list, so the code changes it in place and then calls
 * notifyDataSetChanged and startTime. statusView switches between content, empty and
 * network-failure states, and its one retry listener either opens search or reloads, depending on
 * the button's label. The adapter's handler is removed in onDestroy.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.OrderListCountDownData
import com.braviro.BraviRoApp.bean.OrderListItem
import com.braviro.BraviRoApp.bean.OrderListItems
import com.braviro.BraviRoApp.bean.PendPayMentBean
import com.braviro.BraviRoApp.bean.PendingPayMentBean
import com.braviro.BraviRoApp.ui.adapter.UnPayOrderAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import kotlinx.android.synthetic.main.activity_pending_payment.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PendingPaymentActivity : BaseActivity() {

    /**
     * Holds rows of several types: countdown rows, order item objects and OrderListItems. The
     * adapter gets this same instance, so it must be cleared and refilled, never reassigned.
     */
    private val mDataList = ArrayList<Any>()
    private var mAdapter: UnPayOrderAdapter? = null
    private var stuId: String? = null

    private fun jumpToHome() {
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP, if MainActivity is already in the back stack, every activity above it is
        // finished instead of a second home screen being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun onClick(v: View?) {

    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_pending_payment
    }

    override fun initView() {
        setTitle("待付款")
        isVisibleBack(true)
        //设置列表布局管理器
        rv_pendingPayment.layoutManager = LinearLayoutManager(this)
        // The adapter is given a callback that puts statusView into the same empty state used when
        // no records come back.
        mAdapter = UnPayOrderAdapter(this, mDataList) {
            statusView.showEmpty(R.drawable.icon_pending_empty, "您还没有相关订单", " 去搜课 ", false)
        }
        rv_pendingPayment.adapter = mAdapter
    }

    override fun initListener() {
        // The button label chooses the action. A view that is not a TextView is treated as the
        // search label.
        statusView.setOnRetryClickListener { view ->
            val text = if (view is TextView) view.text.toString() else " 去搜课 "
            // Both empty states use " 去搜课 " with its spaces, so it must match exactly. The
            // network-failure label "点击刷新" falls to else and reloads.
            when (text) {
                " 去搜课 " -> {
                    val intent = Intent(this, SearchResultActivity::class.java).apply {
                        putExtra("from_where", ConstantUtils.PENDING_PAY_MENT_ACTIVITY)
                        putExtra("respFilterType", "10001")
                    }
                    startActivity(intent)
                    finish()
                }
                else -> {
                    getData(mUserID)
                }
            }
        }

        iv_back.setOnClickListener {
            jumpToHome()
        }


    }

    override fun initData() {
        // When not logged in, no request is made and statusView keeps its initial state.
        if (!UserUtils.isLogin(this)) return
        stuId = UserUtils.getStuId(this)
        // Throws NullPointerException when no student id is stored.
        stuId?.let { getData(it) } ?: throw  NullPointerException()

    }

    private fun getData(stuId: String) {
        var params = LinkedHashMap<String, String>()
        // Paging is fixed at the first page of 100 records, so at most one page is ever shown.
        params?.put("current", 1.toString())
        params?.put("size", 100.toString())
        params?.put("stuId", UserUtils.getStuId(this))
        HttpUtils.getApiManagerJava().forThePayMent(params).enqueue(object : Callback<Mobile<PendPayMentBean>> {
            override fun onFailure(call: Call<Mobile<PendPayMentBean>>, t: Throwable) {
                ToastUtils.toastShowLong(this@PendingPaymentActivity, "网络连接失败")
                // The "点击刷新" button shown here is routed by the retry listener back to getData.
                statusView.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
            }

            override fun onResponse(call: Call<Mobile<PendPayMentBean>>, response: Response<Mobile<PendPayMentBean>>?) {
                Log.e("info", "待付款" + Gson().toJson(response?.body()))
                // A null response or body gives a null code, so it also takes the toast branch. In
                // that branch statusView is left unchanged.
                if (response?.body()?.code == 200) {
                    // Content is shown before the data is checked. The empty branches below and in
                    // succeData then replace it.
                    statusView.showContent()
                    if (response?.body()?.data != null) {
                        succeData(response?.body()?.data)
                    } else {
                        statusView.showEmpty(R.drawable.icon_pending_empty, "您还没有相关订单", " 去搜课 ", false)
                    }
                } else {
                    ToastUtils.toastShowShort(this@PendingPaymentActivity, if (response?.body()?.message !== null) response?.body()?.message.toString() else "")
                }

            }
        })
    }

    private fun succeData(data: PendPayMentBean?) {
        // Null data, or null or empty records, show the empty state.
        if (data != null && !data.records.isNullOrEmpty()) {
            convertOrdersData(data.records)
        } else {
            statusView.showEmpty(R.drawable.icon_pending_empty, "您还没有相关订单", " 去搜课 ", false)
        }
    }

    private fun convertOrdersData(dataList: List<PendPayMentBean.RecordsList>?) {
        // Clearing first makes a reload replace the rows instead of appending them.
        mDataList.clear()

        // Example: a record with countDown "900", two order items and id "A1" adds four rows:
        // countdown 900, item, item, then OrderListItems for "A1". countDown must be numeric, or
        // toLong throws NumberFormatException.
        dataList?.forEach { list ->
            if (list.countDown != null && list.countDown.isNotEmpty()) {
                mDataList.add(OrderListCountDownData(list.countDown.toLong()))
            }
            if (list.orderItemVoList != null) {
                mDataList.addAll(list.orderItemVoList)
            }
            if (list.id != null) {
                // A missing totalFee or outTradeNo is passed as "".
                mDataList.add(OrderListItems(list.id ?: "", list.totalFee ?: "", mUserID, list.outTradeNo
                        ?: ""))
            }
        }
        mAdapter?.notifyDataSetChanged()
        // The timer starts only after the adapter has the new rows. onDestroy stops it through
        // removeHandler.
        mAdapter?.startTime()
    }

    /**
     * 成功回调
     */
    private fun successData(data: List<PendingPayMentBean>?) {
        if (data != null && data.isNotEmpty()) {
            convertData(data)
        } else {
            statusView.showEmpty(R.drawable.icon_pending_empty, "您还没有相关订单", " 去搜课 ", false)
        }
    }

    /**
     * 转换
     * @param dataList List<PendingPayMentBean>
     */
    private fun convertData(dataList: List<PendingPayMentBean>) {
        mDataList.clear()

        dataList.forEach { order ->
            if (order.appPayRestTime != null && order.appPayRestTime.isNotEmpty()) {
                mDataList.add(OrderListCountDownData(order.appPayRestTime.toLong()))
            }
            if (order.orderDetailList != null) {
                mDataList.addAll(order.orderDetailList)
            }
            if (order.appOrderId != null) {
                mDataList.add(OrderListItem(order.appOrderId ?: "", order.appTotalFee ?: "", mUserID))
            }
        }
        mAdapter?.notifyDataSetChanged()
        mAdapter?.startTime()
        statusView.showContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter?.removeHandler()
    }

    override fun onBackPressed() {
        // super finishes this activity. jumpToHome then brings MainActivity forward, so both back
        // paths land on home.
        super.onBackPressed()
        jumpToHome()
    }


}
