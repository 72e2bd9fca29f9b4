/*
 * Displays pending-payment orders in a RecyclerView whose flat list mixes countdown rows, course
 * rows and payment rows with cancel and pay buttons. getItemViewType maps each element's class to
 * a view type, and onCreateViewHolder and onBindViewHolder pick the layout and binder from that
 * type. The list is handled as groups of rows that start at a countdown row. A Runnable started by
 * startTime runs each second, advances a shared tick count and drops groups whose countdown has
 * run out, while cancelOrder drops a group once the server confirms. When either removal empties
 * the list, mEmptyCallBack is called, and removeHandler unschedules the tick.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.OrderListCountDownData
import com.braviro.BraviRoApp.bean.OrderListItem
import com.braviro.BraviRoApp.bean.OrderListItems
import com.braviro.BraviRoApp.bean.PendPayMentBean
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.ui.activity.ConfirmationOrderActivity
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MyHandler
import com.umeng.analytics.MobclickAgent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnPayOrderAdapter(
        var mContext: Activity,
        var mDataList: ArrayList<Any>,
        var mEmptyCallBack: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater
    /**
     * Number of one-second ticks since startTime began; every countdown row is measured against
     * this same count through getCountDownTime.
     */
    var currentDown = 0L
    /**
     * The tick loop's Runnable, kept so removeHandler can unschedule it; it is null until
     * startTime runs.
     */
    var runnable : Runnable? = null
    /**
     * Set when the cancel dialog opens and cleared on confirm; the tick loop compares it with
     * payment rows that are expiring.
     */
    private var mCurrentCancelID: String? = null // 正在取消的订单ID
    private var mCancelDialog: Dialog? = null // 取消确认弹框
    /**
     * Handler that the tick Runnable is posted to.
     */
    var handler: Handler =  MyHandler(mContext)

    init {
        this.mInflater = LayoutInflater.from(mContext)
    }

    override fun getItemCount(): Int = mDataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type decides the cast: elements that are neither course nor payment rows get
        // type 1 and are cast to OrderListCountDownData.
        val viewType = getItemViewType(position)
        when (viewType) {
            0 -> bindItemData((holder as OrderItemCardViewHolder), mDataList[position] as PendPayMentBean.RecordsList.OrderItemVoListBean)
            1 -> bindTimerData((holder as OrderListTimerViewHolder), mDataList[position] as OrderListCountDownData)
            3 -> bindOrderPayData((holder as OrderPayViewHolder), mDataList[position] as OrderListItems)
        }
    }

    /**应缴费*/
    private fun bindOrderPayData(holder: OrderPayViewHolder, data: OrderListItems) {
        // 取消订单
        holder.tv_cancelOrder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val windowManager = mContext.windowManager

                val display = windowManager.defaultDisplay

                // The dialog is made 30dp narrower than the screen width.
                val dialogWidth = display.width -   DensityUtils.dp2px(30F)
                // Recording the ID lets the tick loop dismiss this dialog if the order's countdown
                // expires while the dialog is open.
                mCurrentCancelID = data.appOrderId
                mCancelDialog = DialogUtils.confirmOrderDialog(
                        mContext,
                        "提示",
                        "确认取消订单",
                        "关闭",
                        "确定",
                        dialogWidth,
                        object : DialogUtils.OnDialogClickListener {
                            override fun onClick(view: View?, dialog: AlertDialog?) {
                                // Only the right-hand button sends the cancellation; other clicks
                                // do nothing in this listener.
                                if (view?.id == R.id.tv_right) {
                                    MobclickAgent.onEvent(mContext, "150")
                                    cancelOrder(data.appOrderId, data.studentID)
                                    // Cleared right after the request is sent, so a later expiry
                                    // of this order no longer dismisses a dialog.
                                    mCurrentCancelID= null
                                    dialog?.dismiss()
                                }
                            }

                        },
                        true,
                        true

                )
            }
        })

        // 立即付款
        holder.tv_pay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                MobclickAgent.onEvent(mContext, "149")
                val intent = Intent(mContext, ConfirmationOrderActivity::class.java)
                Log.e("info","订单id" +data.outTradeNo)
                // The payment screen receives outTradeNo, not appOrderId, under the key "orderId",
                // together with the "forPayMent" marker.
                intent.putExtra("orderId", data.outTradeNo)
                intent.putExtra("forPayMent","forPayMent")
                mContext.startActivity(intent)
            }
        })

        //应缴费用
        holder.tv_price.text = "应缴：¥" + (data.totalFee ?: "")
    }

    /**
     * 取消订单
     * */
    fun cancelOrder(orderID: String?, stuid: String?) {
        val map = LinkedHashMap<String, Any>()
        // The ID is sent as text; a null ID becomes the string "null" through the template.
        map["orderId"] = "${orderID}"
        var body = HttpUtils.createRequestBody(map)
        val client = HttpUtils.getApiManagerJava()
        client.cancelOrderItems(body).enqueue(object : Callback<Mobile<Any>> {
            override fun onFailure(call: Call<Mobile<Any>>, t: Throwable) {
                ToastUtils.toastShowShort(mContext, t.message ?: "")
            }
            override fun onResponse(call: Call<Mobile<Any>>, response: Response<Mobile<Any>>) {
                // Only a body code of 200 counts as success; any other code or a missing body
                // shows the server's message instead.
                if (response != null && response.body()?.code == 200) {
                    var startIndex= 0
                    var endIndex= 0
                    var removeList = ArrayList<Any>()
                    // endIndex ends just after the previous payment row, the first row of this
                    // order's group, and startIndex lands on this order's payment row. Example:
                    // [timer, course, pay A, timer, course, pay B] cancelling B gives endIndex 3
                    // and startIndex 5, so rows 3 to 5 are removed.
                    for (index in mDataList.indices) {
                        if (mDataList[index] is OrderListItems) {
                            val data = mDataList[index] as OrderListItems
                            if (data.appOrderId.equals(orderID)) {
                                startIndex = index
                                break
                            }
                            endIndex = index + 1
                        }
                    }
                    Log.e("startIndex","startIndex " + endIndex + ", endIndex "+ startIndex)
                    // startIndex stays 0 when no payment row matches, so nothing is removed; a
                    // match at index 0 also removes nothing.
                    if (startIndex > 0 && startIndex > endIndex) {
                        for (index in endIndex..startIndex) {
                            removeList.add(mDataList[index])
                        }
                    }
                    mDataList.removeAll(removeList)
                    // An emptied list goes to mEmptyCallBack instead of a refresh.
                    if (mDataList.isNotEmpty()) {
                        Log.e("test","cancel1")
                        notifyDataSetChanged()
                    } else {
                        mEmptyCallBack()
                    }
                    Log.e("test","cancel2")
                    ToastUtils.toastShowShort(mContext, "订单取消成功")
                } else {
                    ToastUtils.toastShowShort(mContext, response?.body()?.message ?: "")
                }

            }

        })
    }

    /**
     * 课程条目 */
    private fun bindItemData(holder: OrderItemCardViewHolder, data: PendPayMentBean.RecordsList.OrderItemVoListBean) {
        // The tag shows only the first character of the season name and is cleared when the name
        // is null or empty.
        if (!data.seasonName.isNullOrEmpty()) {
            holder.tv_tag.text = data.seasonName?.substring(0,1)
        } else {
            holder.tv_tag.text = ""
        }

        Log.e("--------",data.seasonName.toString())
        // Both the tag background and its text colour are chosen from seasonStyle.
        holder.tv_tag.background = StyleData.getSeasonShape(data.seasonStyle)
        holder.tv_tag.setTextColor(StyleData.getSeasonTextColor(data.seasonStyle))

        holder.tv_gradeName.text = data.className ?: ""

        holder.tv_phoneNumber.text = data.classNo ?: ""

        // A null date is written as "null" by the string template.
        holder.tv_date.text = "${data.openDate}-${data.endDate}"

        holder.tv_dayTime.text = data.classStartTime ?: ""

        holder.tv_address.text = data.campusName ?: ""

        holder.tv_name.text = data.teacherName ?: ""
    }

    /**
     * Any view type other than 0 or 3 inflates the countdown layout, matching getItemViewType's
     * default of 1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                OrderItemCardViewHolder(mInflater.inflate(R.layout.item_pending_payment_2, parent, false))
            }
            3 -> {
                OrderPayViewHolder(mInflater.inflate(R.layout.item_pending_payment_3, parent, false))
            }
            else -> {
                OrderListTimerViewHolder(mInflater.inflate(R.layout.item_pending_payment_1, parent, false))
            }
        }
    }

    /**
     * These numbers must match the branches in onBindViewHolder: 0 course, 3 payment, anything
     * else 1 countdown.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mDataList[position]) {
            is PendPayMentBean.RecordsList.OrderItemVoListBean -> 0
            is OrderListItems -> 3
            else -> {
                Log.e("info", "返回类型" +mDataList[position])

                1
            }
        }
    }


    private fun bindTimerData(holder: OrderListTimerViewHolder, data: OrderListCountDownData) {
        // The text is recomputed from the shared tick count on each bind, so the
        // notifyDataSetChanged at the end of every tick refreshes all countdowns.
        holder.countDownTimeTextView.text = data.getCountDownTime(currentDown)
    }

     fun startTime() {
         runnable = object : Runnable {
             override fun run() {
                 currentDown = currentDown.plus(1)
                 val removeLists = ArrayList<Any>()
                 for (data in mDataList.withIndex()) {
                     if (data.value is OrderListCountDownData) {
                         val countDownData = data.value as OrderListCountDownData
                         // A null or empty countdown text marks the group as expired: the
                         // countdown row and all rows after it up to the next countdown row are
                         // collected.
                         if (countDownData.getCountDownTime(currentDown).isNullOrEmpty()) {
                             removeLists.add(countDownData)
                             removeLists.addAll(getRemoveOrderList(data.index + 1))
                         }
                     }
                 }
                 for (removeData in removeLists) {
                     if (removeData is OrderListItems) {
                         // If the expiring payment row is the order whose cancel dialog is open,
                         // the dialog is closed so it cannot confirm a removed order.
                         if (mCurrentCancelID == removeData.appOrderId) {
                             // 正在取消的订单过期，取消弹框显示
                             mCancelDialog?.dismiss()
                         }
                     }
                     // Removal happens after the scan so the indices used by getRemoveOrderList
                     // stay valid during iteration.
                     mDataList.remove(removeData)
                 }
                 // The tick reposts itself only while rows remain; an empty list ends the loop and
                 // reports through mEmptyCallBack.
                 if (mDataList.isNotEmpty()) {
                     handler.postDelayed(runnable, 1000)
                 } else {
                     handler.removeCallbacks(object : Runnable{
                         override fun run() {

                         }
                     })
                     mEmptyCallBack()
                 }
                 notifyDataSetChanged()
             }
         }
         // The first tick runs one second after startTime; each call assigns a new Runnable to the
         // field.
         handler.postDelayed(runnable,1000)
     }


    /**
     * Collects rows from position up to, but not including, the next countdown row or the list's
     * end. Example: for [timer, course, pay, timer] and position 1 it returns course and pay.
     */
    private fun getRemoveOrderList(position: Int) : List<Any> {
        val removeLists = ArrayList<Any>()
        val count = mDataList.size
        for (index in position until count) {
            if (mDataList[index] is OrderListCountDownData) {
                break
            } else {
                removeLists.add(mDataList[index])
            }
        }
        return removeLists
    }

    fun removeHandler(){
        // Any pending tick is removed, whether or not rows remain.
        handler.removeCallbacks(runnable)
    }
}
