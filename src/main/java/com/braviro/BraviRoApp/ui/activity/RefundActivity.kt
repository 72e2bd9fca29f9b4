/*
 * Shows a logged-in student's order list in one of two modes picked by the "data" intent extra: 1
 * lists paid orders, and any other value lists refunded orders. initView reads that mode and
 * builds an adapter over listData whose binding branches on it. initData then requests one page of
 * up to 100 records from either hasBeenPayment or getRefund. The callbacks either refill listData
 * or switch the MultipleStatusView to an empty or network-error state. Either failure callback
 * sets netFailed, which the retry button reads to decide between reloading and opening course
 * search.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ForThePaymentBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import java.io.Serializable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RefundActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private val list: List<String> = mutableListOf("", "", "", "", "")
    /**
     * Stays null until initView builds it, so the network callbacks use a safe call and skip the
     * refresh if it was never set.
     */
    private var adapter: BaseRecyclerAdapter<ForThePaymentBean.RecordsListBean>? = null
    private var stuid: String? = null
    /**
     * The adapter is built over this same list object, so the callbacks change the display by
     * clearing and refilling it in place and then notifying, never by replacing it.
     */
    var listData = ArrayList<ForThePaymentBean.RecordsListBean>()
    /**
     * Holds 1 for paid orders; onItemClick treats 2 as refunded, and the rest of the code treats
     * any value other than 1 the same way.
     */
    var source = 0
    /**
     * Set only by a failed request and cleared only by the retry button, so the status view's
     * button knows whether to reload or to go searching.
     */
    private var netFailed = false
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_refund
    }

    override fun initView() {
        // A missing extra gives 0, which falls into the refunded branches everywhere except
        // onItemClick's check for 2.
        source = intent.getIntExtra("data", 0)
        setTitle(if (source == 1) "已付款" else "已退款")
        isVisibleBack(true)
        val refundRecyclerView = findViewById<RecyclerView>(R.id.rv_refund)
        refundRecyclerView.layoutManager = LinearLayoutManager(this)
        // Binding reads listData by position rather than the model argument, so listData and the
        // adapter's items must stay the same list.
        adapter = object : BaseRecyclerAdapter<ForThePaymentBean.RecordsListBean>(listData, R.layout.item_refund, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ForThePaymentBean.RecordsListBean?, position: Int) {
                // Paid mode reveals the divider and the offline-order row, then fills the full
                // card, including price and payment time.
                if (source == 1) {
                    if (holder != null) {
                        val viewById = holder.findViewById(R.id.rl_offline_order)
                        viewById?.visibility = View.VISIBLE
                    }
                    if (holder != null) {
                        val viewById = holder.findViewById(R.id.view_line)
                        if (viewById != null) {
                            viewById.visibility = View.VISIBLE
                        }
                    }
                    val tv_course_name_ = holder?.findViewById(R.id.tv_course_name_) as TextView
                    if (!listData[position].seasonName.isNullOrEmpty()) {
                        // The season badge shows only the first character of seasonName; for
                        // example, "Spring" becomes "S". A null or empty name gives a blank badge.
                        val substring = listData[position].seasonName?.substring(0, 1)
                        tv_course_name_.text = substring
                    } else {
                        tv_course_name_.text = ""
                    }
                    // The same seasonStyle value drives both the badge shape and its text colour,
                    // so the two stay matched.
                    tv_course_name_.background = StyleData.getSeasonShape(listData[position]?.seasonStyle)
                    tv_course_name_.setTextColor(StyleData.getSeasonTextColor(listData[position]?.seasonStyle))
                    holder?.text(R.id.Ttv_course_name, listData[position].className)
                    holder?.text(R.id.tv_num, listData[position].classNo)
                    // Paid cards show the date range with spaces ("openDate - endDate"), while
                    // refunded cards join the dates with a bare hyphen.
                    holder?.text(R.id.tv_date, listData[position].openDate + " - " + listData[position].endDate)
                    holder?.text(R.id.tv_time, listData[position].classStartTime)
                    holder?.text(R.id.tv_address, listData[position].campusName)
                    holder?.text(R.id.tv_course_time, listData[position].teacherName)
                    holder?.text(R.id.tvTotalFee, "¥" + listData[position].payPrice)

                    // Orders flagged "1" show the offline-order row and hide the details row, with
                    // createTime as the time. All other orders do the reverse and use payTime.
                    // This overrides the visibility set a few lines above.
                    if ("1" == listData[position].isOnLine) {
                        holder?.findViewById(R.id.rl_offline_order)!!.visibility = View.VISIBLE
                        holder?.findViewById(R.id.rl_details)!!.visibility = View.GONE
                        holder?.text(R.id.tvPaymentTime, listData[position].createTime)

                    } else {
                        holder?.findViewById(R.id.rl_offline_order)!!.visibility = View.GONE
                        holder?.findViewById(R.id.rl_details)!!.visibility = View.VISIBLE
                        holder?.text(R.id.tvPaymentTime, listData[position].payTime)

                    }
                    // The check button logs analytics event "151" and passes this record, as a
                    // Serializable extra named "datas", to ViewDetailsActivity.
                    holder?.findViewById(R.id.btn_check)?.setOnClickListener { v ->
                        MobclickAgent.onEvent(this@RefundActivity, "151")
                        val bundle = Intent(this@RefundActivity, ViewDetailsActivity::class.java)
                        bundle.putExtra("datas", listData[position] as Serializable?)
                        startActivity(bundle)
                    }
                } else {
                    // Refunded cards hide the price, the order rows and the divider, and show
                    // refundStartTime in the payment-time field. No check-button listener is set
                    // in this branch.
                    holder?.findViewById(R.id.b_j_layout)?.visibility = View.GONE
                    holder?.findViewById(R.id.rl_offline_order)?.visibility = View.GONE
                    holder?.findViewById(R.id.view_line)?.visibility = View.GONE
                    holder?.findViewById(R.id.rl_details)?.visibility = View.GONE
                    holder?.text(R.id.tvPaymentTime, listData[position].refundStartTime)
                    val tv_course_name_ = holder?.findViewById(R.id.tv_course_name_) as TextView
                    if (!listData[position].seasonName.isNullOrEmpty()) {
                        tv_course_name_.text = listData[position].seasonName?.substring(0, 1)
                    } else {
                        tv_course_name_.text = ""
                    }
                    tv_course_name_.background = StyleData.getSeasonShape(listData[position].seasonStyle)
                    tv_course_name_.setTextColor(StyleData.getSeasonTextColor(listData[position].seasonStyle))
                    holder?.text(R.id.Ttv_course_name, listData[position].className)
                    holder?.text(R.id.tv_num, listData[position].classNo)
                    holder?.text(R.id.tv_date, listData[position].openDate + "-" + listData[position].endDate)
                    holder?.text(R.id.tv_time, listData[position].classStartTime)
                    holder?.text(R.id.tv_address, listData[position].campusName)
                    holder?.text(R.id.tv_course_time, listData[position].teacherName)

                }
            }
        }
        refundRecyclerView.adapter = adapter
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // The toolbar back icon starts MainActivity without finishing this screen, unlike the
        // system back path.
        ivBack.setOnClickListener { jumpToHome() }

    }

    override fun initListener() {
        findViewById<MultipleStatusView>(R.id.statusView)
            .setOnRetryClickListener(View.OnClickListener {
                // The status view's button text is " 去搜课 " in the empty state and "点击刷新" after a
                // network failure. After a network failure it reloads the list; otherwise it opens
                // SearchResultActivity with this screen as the source, then closes this screen.
                if (netFailed) {
                    // Cleared before reloading, so that a later successful or empty result leaves
                    // the button in search mode.
                    netFailed = false
                    initData()
                    return@OnClickListener
                }
                // This is the empty-state path: it opens search tagged with this screen as the
                // source and filter type "10001", and closes this screen.
                val intent = Intent(this, SearchResultActivity::class.java)
                intent.putExtra("from_where", ConstantUtils.REFUND_ACTIVITY)
                intent.putExtra("respFilterType", "10001")
                startActivity(intent)
                finish()
            })
    }

    override fun initData() {
        // A logged-out user gets no request at all, so the list and status view keep whatever
        // state the layout started with.
        if (!UserUtils.isLogin(this)) {
            return
        }
        stuid = UserUtils.getStuId(this)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableAutoLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(true)
        // Relies on source having been set in initView; if it is still 0, the refund request is
        // made.
        if (source == 1) {
            getData(ConstantUtils.RefreshOrLoadmore.REFRESH)
        } else {
            getDataRefund(stuid!!)

        }
    }

    override fun onClick(v: View) {}
    /**
     * Refunded mode ignores taps. In paid mode, online orders ("1") are also ignored, and only
     * offline orders open ViewDetailsActivity with the tapped record.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Log.e("llllll", source.toString() + "")
        if (source == 2) {//已退款
            return
        }
        // Guards against a tap arriving when no records are loaded.
        if (listData.size > 0) {
            if (listData[position].isOnLine == "1") {
                return
            }
            //线下订单
            val bundle = Intent(this, ViewDetailsActivity::class.java)
            bundle.putExtra("datas", listData[position] as Serializable?)
            startActivity(bundle)
        }
    }

    /**
     * Always asks for page 1 with size 100, so a student with more than 100 refunds sees only the
     * first 100.
     */
    private fun getDataRefund(stuid: String) {
        val map = mutableMapOf<String, String>()
        map["stuId"] = stuid
        map["current"] = "1"
        map["size"] = "100"
        HttpUtils.getApiManagerJava().getRefund(map)
                .enqueue(object : Callback<Mobile<ForThePaymentBean>> {
                    override fun onResponse(call: Call<Mobile<ForThePaymentBean>>?, response: Response<Mobile<ForThePaymentBean>>?) {
                        Log.e("info", "已退款" + Gson().toJson(response?.body()))
                        // Only a non-null body with code 200 counts as success. Any other reply
                        // shows the server's message as a toast, or an empty toast if there is
                        // none, and leaves the status view unchanged.
                        if (response != null && response.body() != null && response.body()?.code == 200) {

                            val data = response.body()?.data
                            // A non-empty records list replaces listData entirely. An empty one
                            // shows the empty state, whose non-retry button leads to course
                            // search.
                            if (data != null && data.records?.size!! > 0) {
                                //说明拿到了数据。。不为空
                                findViewById<MultipleStatusView>(R.id.statusView).showContent()
                                listData.clear()
                                listData.addAll(data.records!!)
                                adapter?.notifyDataSetChanged()
                            } else {
                                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_pending_empty,
                                        "您还没有相关订单", " 去搜课 ", false)
                            }

                        } else {
                            ToastUtils.toastShowShort(this@RefundActivity, response?.body()?.message ?: "")
                        }

                    }

                    override fun onFailure(call: Call<Mobile<ForThePaymentBean>>?, t: Throwable?) {
                        // The final true lets the user retry from the network-error state, which
                        // reloads the list through initListener.
                        netFailed = true
                        findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile,
                                "网络未连接，请检查您的网络设置", "点击刷新", true)
                    }

                })
    }

    /**
     * 已付款订单
     */
    private fun getData(status: ConstantUtils.RefreshOrLoadmore) {

        // Uses the same page 1, size 100 query as the refund request, but sends it to the
        // paid-orders endpoint.
        val map = mutableMapOf<String, String>()
        map["stuId"] = UserUtils.getStuId(this)
        map["current"] = "1"
        map["size"] = "100"
        HttpUtils.getApiManagerJava().hasBeenPayment(map)
                .enqueue(object : Callback<Mobile<ForThePaymentBean>> {
                    override fun onResponse(call: Call<Mobile<ForThePaymentBean>>?, response: Response<Mobile<ForThePaymentBean>>?) {
                        Log.e("info", "已付款" + Gson().toJson(response?.body()))
                        if (response != null && response.body() != null && response.body()?.code == 200) {

                            val data = response.body()?.data
                            if (data != null && data.records?.size!! > 0) {
                                //说明拿到了数据。。不为空
                                findViewById<MultipleStatusView>(R.id.statusView).showContent()
                                // Only non-empty results reach successData here, and they are
                                // always passed as a REFRESH.
                                successData(data.records, status)
                            } else {
                                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_pending_empty,
                                        "您还没有相关订单", " 去搜课 ", false)
                            }

                        } else {
                            ToastUtils.toastShowShort(this@RefundActivity, response?.body()?.message ?: "")
                        }
                    }

                    // Mirrors the refund failure path: it marks netFailed and shows the retryable
                    // network-error state.
                    override fun onFailure(call: Call<Mobile<ForThePaymentBean>>?, t: Throwable?) {
                        netFailed = true
                        findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile,
                                "网络未连接，请检查您的网络设置", "点击刷新", true)
                    }

                })
    }

    /**
     * Only REFRESH replaces the list; any other status leaves listData and the adapter untouched.
     */
    private fun successData(data: MutableList<ForThePaymentBean.RecordsListBean>?, status: ConstantUtils.RefreshOrLoadmore) {
        if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) {
            if (data != null && data.isNotEmpty()) {
                listData.clear()
                listData.addAll(data)
                adapter?.notifyDataSetChanged()
            } else {
                findViewById<MultipleStatusView>(R.id.statusView)
                        ?.showEmpty(R.drawable.icon_pending_empty,
                                "您还没有相关订单", " 去搜课 ", false)
            }
        }
    }

    /**
     * Runs the base back handling first, then also starts MainActivity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        jumpToHome()
    }

    private fun jumpToHome() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP makes an existing MainActivity in the task come forward with the activities
        // above it removed, rather than stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }
}
