/*
 * Shows pending-payment orders in a RecyclerView, each row holding a countdown, a nested list of
 * the order's class details, and cancel and pay buttons. A Runnable posted through the handler
 * once a second advances the shared tick count currentDown. On each tick it drops orders whose
 * countdown text comes back null or empty and rebinds the rows; removeHandler stops the ticking.
 * Cancelling sends a request and, on code 200, removes the order and sets needRefresh so rebinds
 * reattach the nested adapters. When either path empties the list, the empty callback runs instead
 * of a rebind.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.PendingPayMentBean
import com.braviro.BraviRoApp.ui.activity.ConfirmationOrderActivity
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MyHandler

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PendingPaymentAdapter(list: MutableList<PendingPayMentBean>,context: Activity,emptyCallBack :() ->Unit) : RecyclerView.Adapter<PendingPaymentAdapter.ViewHolder1>() {
    var list = list
    var context = context
    /**
     * Reassigned on every bind to the details of the row being bound, so it belongs to whichever
     * position was bound last; it is also stored as the nested list's tag.
     */
    var childList = mutableListOf<PendingPayMentBean.OrderDetailList>()
    var handler: Handler = MyHandler(context)//创建消息处理器对象
    /**
     * Set by a successful cancellation and cleared once the last position has been bound; while it
     * is set, every bound row gets the freshly built detail adapter.
     */
    var needRefresh = false

    var mEmptyCallBack: (() -> Unit)? = emptyCallBack
    private var WHAT_MESSAGE = 1000
    private var countDownCounters: SparseArray<CountDownTimer>? = null
    /**
     * Number of one-second ticks since timer() started, passed to getCurrentTime to compute each
     * order's remaining time; refresh() does not reset it.
     */
    var currentDown = 0L
    var adapter :BaseRecyclerAdapter<PendingPayMentBean.OrderDetailList>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder1 {
        countDownCounters = SparseArray()
        return ViewHolder1(LayoutInflater.from(context).inflate(R.layout.item_pending_payment,parent,false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder1, position: Int) {
        // The child adapter is rebuilt on every bind, but it is only attached when the nested list
        // has none yet, shows another order's details, or a cancellation set needRefresh.
        childList = list.get(position)?.orderDetailList!!
        // Uses the same tick count as the timer, so the rebind after each tick shows the updated
        // countdown.
        holder.tv_countdown.text = list.get(position)?.getCurrentTime(currentDown)
        adapter = object : BaseRecyclerAdapter<PendingPayMentBean.OrderDetailList>(childList, R.layout.item_pending_payment_2) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: PendingPayMentBean.OrderDetailList?, position: Int) {
                holder?.text(R.id.tv_typename, model?.classSeasonName)
                holder?.text(R.id.tv_courseName, model?.className)
                holder?.text(R.id.tv_phoneNumber, model?.appDetailClassNo)
                holder?.text(R.id.tv_date, "${model?.classOpenDate}-${model?.classEndDate}")
                holder?.text(R.id.tv_timeDate, model?.classStartTime)
                holder?.text(R.id.tv_address, model?.classCampusName)
                holder?.text(R.id.tv_name, model?.classTeacherName)
                holder?.text(R.id.tv_price,"￥${model?.appDetailPrice}")
            }
        }
        Log.e("test","00000")
        holder.rv_recycler.layoutManager = LinearLayoutManager(context)
        // !== compares identity, so a different list object counts as a change even when its
        // contents match the attached one.
        if (holder.rv_recycler.adapter == null || needRefresh || holder.rv_recycler.tag !== childList) {
            Log.e("test","need"+needRefresh)
            holder.rv_recycler.adapter = adapter
            holder.rv_recycler.tag = childList
        }else{
            Log.e("test","11111")
        }

        holder.tv_cancelOrder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                CancelOrder(position)
            }

        })
        holder.tv_pay.setOnClickListener ( object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var intent = Intent(context, ConfirmationOrderActivity::class.java)
                intent.putExtra("orderId", list.get(position).appOrderId)
                intent.putExtra("forPayMent", "forPayMent")
                context.startActivity(intent)
            }

        })
        // Only reached when the last position is bound; if that row is off screen and not rebound,
        // needRefresh stays set.
        if (position == list.size-1 && needRefresh) {
            needRefresh = false
        }
    }

    /**
     * Must be called for the countdown to advance; it replaces handler and runnable, then
     * schedules the first tick one second later.
     */
    fun timer() {
        handler = MyHandler(context)//创建消息处理器对象
        runnable = Runnable {
            // Each tick adds one second to the shared count before the countdowns are recomputed.
            currentDown++
            val needRemoveList = mutableListOf<PendingPayMentBean>()
            for (obj in list) {
                // A null or empty result marks the order as expired.
                val duration = obj.getCurrentTime(currentDown)
                if (duration.isNullOrEmpty()) {
                    needRemoveList.add(obj)
                }
            }
            // Removal happens in a second loop so the list is not modified while the first loop
            // iterates it.
            for (obj in needRemoveList) {
                list.remove(obj)
            }
            // When nothing is left, the runnable is not posted again, so ticking ends here.
            if (list.isEmpty()) {
                handler.removeCallbacks {

                }
                mEmptyCallBack?.invoke()
            } else {
                notifyDataSetChanged()
                // Reposting itself keeps the one-second cycle going while orders remain.
                handler.postDelayed(runnable, 1000)
            }
        }
        handler.postDelayed(runnable, 1000)
    }

    fun removeHandler() {
        // Also done on an empty list, because a tick may still be queued after the last order
        // was cancelled.
        handler.removeCallbacks(runnable)
    }

    inner class ViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_countdown: TextView = itemView.findViewById<TextView>(R.id.tv_countdown)
        var tv_price: TextView = itemView.findViewById<TextView>(R.id.tv_price)
        var tv_pay: TextView = itemView.findViewById<TextView>(R.id.tv_pay)
        var tv_cancelOrder: TextView = itemView.findViewById<TextView>(R.id.tv_cancelOrder)
        var rv_recycler: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_recycler)
    }
    var runnable: Runnable? = null

    /**
     * Swaps the list reference, so later ticks and cancellations act on data; currentDown is kept,
     * so new orders are measured against ticks already counted.
     */
    fun refresh(data: MutableList<PendingPayMentBean>) {
        list = data
        notifyDataSetChanged()
    }

    private fun CancelOrder(position: Int) {
        // Captured before the request so the removal in the callback targets this order even if
        // positions shift while the request is in flight.
        val order = list.get(position)
        val bodyRequest = mutableMapOf(
                "orderId" to order.appOrderId,
                "stuId" to UserUtils.getStuId(context)
        )
        val body = HttpUtils.createRequestBody(bodyRequest)
        val apiManager = HttpUtils.getApiManager()
        apiManager.cancelOrder(body)
                .enqueue(object :Callback<Mobile<Any>>{
                    override fun onResponse(call: Call<Mobile<Any>>?, response: Response<Mobile<Any>>?) {
                        response?.let {
                            val body = response.body()
                            // Any other code or a missing body leaves the list unchanged, as does
                            // a failed call.
                            if (body?.code == 200) {
                                needRefresh = true
                                list.remove(order)
                                if (!list.isEmpty()) {
                                    Log.e("test","cancel1")
                                    notifyDataSetChanged()
                                }else {
                                    mEmptyCallBack?.invoke()
                                }
                                Log.e("test","cancel2")
                            }
                        }
                    }

                    override fun onFailure(call: Call<Mobile<Any>>?, t: Throwable?) {

                    }

                })
    }
}
