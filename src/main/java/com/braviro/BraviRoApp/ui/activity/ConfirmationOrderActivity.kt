/*
 * Shows a confirmation screen for an existing order and starts its payment. The order id from the
 * launching intent drives a confirmOrderData request whose result fills the price summary, the
 * discount hint and the per-class list. A marketing-agreement URL is fetched separately, and the
 * checkout button only proceeds once its checkbox is ticked. PayChannelProvider then picks the
 * channel: "1" opens a WeChat mini program for the order, and "2" fetches app-pay data through
 * ProductProvider and sends a PayReq. The payment outcome arrives as a PayChannelDialogEvent over
 * EventBus, so the activity stays registered from initView until onDestroy.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.OrderDetailsBean
import com.braviro.BraviRoApp.bean.PrivacyPolicyBean
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.core.event.PayChannelDialogEvent
import com.braviro.BraviRoApp.feture.paychannels.PayChannelProvider
import com.braviro.BraviRoApp.feture.product.PayInfoData
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.ChooseBalanceDialog
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Response

class ConfirmationOrderActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Holds the WeChat API instance created by payFromWeChat; it is replaced on each payment
     * attempt.
     */
    var api: IWXAPI? = null
    /**
     * Set by initData from the "orderId" extra; the checkout branches of onClick read it, so it
     * must be assigned before they run.
     */
    lateinit var orderId: String
    private var list: MutableList<String> = mutableListOf("", "")
    /**
     * The same list instance is handed to the adapter, so successData refills it in place rather
     * than replacing it.
     */
    private var listDatas = mutableListOf<OrderDetailsBean.OrderItemVoListBean>()
    private var adapter: BaseRecyclerAdapter<OrderDetailsBean.OrderItemVoListBean>? = null
    /**
     * Agreement URL that arrives asynchronously from getMarketingGreementWeb; it stays null until
     * then, and tapping the agreement link meanwhile only shows the failure toast.
     */
    private var marketingGreement: String? = null
    private var chooseBalanceDialog: ChooseBalanceDialog? = null
    var mProductProvider: ProductProvider? = null
    private var payChannelProvider: PayChannelProvider? = null
    /**
     * A non-empty value from the "forPayMent" extra puts the rows into pay-only mode in the
     * adapter below.
     */
    private var forPayMent: String? = null

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_confirmation_order
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayChannel(loginEvent: PayChannelDialogEvent) {
        // "1" means success and "0" failure; any other message is ignored.
        when (loginEvent.msg) {
            "1" -> {
                DialogUtils.payStatusDialog(
                        this@ConfirmationOrderActivity,
                        "",
                        "支付成功",
                        "",
                        "知道了",
                        DensityUtils.dp2px(330f),
                        object : DialogUtils.OnDialogClickListener {
                            // Opens PayResultActivity flagged as a success and then dismisses the
                            // dialog; this activity is not finished, so it remains in the back
                            // stack.
                            override fun onClick(view: View?, dialog: AlertDialog?) {
                                val intent = Intent(this@ConfirmationOrderActivity, PayResultActivity::class.java)
                                intent.putExtra("KEY_PAY_SUCCESS", true)
                                this@ConfirmationOrderActivity.startActivity(intent)
                                dialog?.dismiss()

                            }
                        }, false)
            }
            "0" -> {
                // The failure dialog uses the shared PayFailedClickListener, which only dismisses
                // it.
                DialogUtils.payStatusDialog(
                        this@ConfirmationOrderActivity,
                        "",
                        "支付失败",
                        "",
                        "知道了",
                        DensityUtils.dp2px(330f),
                        PayFailedClickListener, false)
            }
        }
    }

    override fun initView() {
        // The guard keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        forPayMent = intent.getStringExtra("forPayMent")
        payChannelProvider = PayChannelProvider()
        setTitle("确认订单")
        isVisibleBack(true)
        // Reads the cached user JSON; when it is empty, the header views keep their layout
        // defaults.
        val userMessageBeanJson = SPUtils.getStringPreference(this@ConfirmationOrderActivity, "JuRenApp", "UserMessageBean", "")
        if (!TextUtils.isEmpty(userMessageBeanJson)) {
            val userMessageBean = Gson().fromJson(userMessageBeanJson, UserMessageBean::class.java)
            Glide.with(this)
                    .load(userMessageBean?.stu_app_portrait_url ?: "")
                    .error(R.drawable.icon_header)
                    .placeholder(R.drawable.icon_header)
                    .into(findViewById<RoundedImageView>(R.id.ivStudent))
            findViewById<TextView>(R.id.tv_name).text = userMessageBean?.stu_name ?: ""
            findViewById<TextView>(R.id.tvNumber).text = userMessageBean?.stu_number ?: ""
            val tel = userMessageBean?.stu_common_tel
            // Masks digits 4 to 7 of the phone number, so "13812345678" becomes "138****5678";
            // numbers shorter than 7 characters are shown unmasked.
            findViewById<TextView>(R.id.tvPhone).text = if (tel != null && tel.length >= 7) "${tel.substring(0, 3)}****${tel.substring(7, tel.length)}" else tel ?: ""
        }
        findViewById<RecyclerView>(R.id.rv_confirmation).layoutManager = LinearLayoutManager(this@ConfirmationOrderActivity, LinearLayoutManager.VERTICAL, false)
        adapter = object : BaseRecyclerAdapter<OrderDetailsBean.OrderItemVoListBean>(listDatas, R.layout.item_confirmation_order, this@ConfirmationOrderActivity) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: OrderDetailsBean.OrderItemVoListBean?, position: Int) {
                // A null model returns early and leaves the recycled row showing its previous
                // values.
                if (model == null) return
                val seasonTextView = holder?.findViewById(R.id.seasonTextView) as TextView
                if (!model.seasonName.isNullOrEmpty()) {
                    // Only the first character of the season name is shown. When the name is
                    // empty, the row's tag is cleared.
                    seasonTextView.text = model.seasonName?.substring(0, 1)
                } else {
                    seasonTextView.text = ""
                }
                seasonTextView.background = StyleData.getSeasonShape(model.seasonStyle)
                seasonTextView.setTextColor(StyleData.getSeasonTextColor(model.seasonStyle))
                holder?.text(R.id.tv_className, model.className)
                holder?.text(R.id.tv_classNo, model.classNo)
                holder?.text(R.id.tv_date, model.openDate + "-" + model.endDate)
                holder?.text(R.id.classTiming, model.classStartTime)
                holder?.text(R.id.campusName, model.campusName)
                holder?.text(R.id.tvTeacher, model.teacherName)
                val priceSpanStr = SpannableString("\u00A5${model.classOldPrice}")
                priceSpanStr.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                holder?.text(R.id.tvPrice, priceSpanStr) //将¥设置为0.7倍的字体大小
                val useCoupons = model.discountPrice
                // discountPrice must parse as a number: "5.00" shows "-¥5.00", while "0" or an
                // empty value shows the not-used label.
                if (!useCoupons.isNullOrEmpty() && (useCoupons?.toFloat() ?: 0f) > 0) {
                    holder?.text(R.id.tv_useCoupons, "-\u00A5" + model.discountPrice)
                } else {
                    holder?.text(R.id.tv_useCoupons, "未使用")
                }
                val isUseCoupons = model.bookIds
                // An empty bookIds shows "未选择" (not selected); anything else shows "已选择"
                // (selected).
                if (isUseCoupons.isNullOrEmpty() || Gson().toJson(isUseCoupons).isNullOrEmpty()) {
                    holder?.text(R.id.tv_selectedMaterial, "未选择")
                } else {
                    holder?.text(R.id.tv_selectedMaterial, "已选择")
                }
                val useAmount = model.accCardCost
                // accCardCost "30" shows "已抵用¥30"; an empty value or zero shows "无抵用".
                if (useAmount.isNullOrEmpty()) {
                    holder?.text(R.id.tv_useAmount, "无抵用")
                } else {
                    if ((useAmount!!.toFloat()) > 0) {
                        holder?.text(R.id.tv_useAmount, "已抵用\u00A5" + model.accCardCost)
                    } else {
                        holder?.text(R.id.tv_useAmount, "无抵用")
                    }
                }
                if (!forPayMent.isNullOrEmpty()) {//仅支付时不可修改教材、优惠券和余额
                    holder?.findViewById(R.id.rl_teachingMaterial)?.isEnabled = false
                    holder?.findViewById(R.id.rl_coupons)?.isEnabled = false
                    holder?.findViewById(R.id.rl_balance)?.isEnabled = false
                }
                // In pay-only mode the row is disabled above, so taps do not reach this listener.
                holder?.findViewById(R.id.rl_coupons)?.setOnClickListener { startActivity(Intent(this@ConfirmationOrderActivity, CouponCheckActivity::class.java)) }
                // The arrow icons are hidden in every row, whatever the mode.
                holder?.findViewById(R.id.iv_right)!!.visibility = View.GONE
                holder?.findViewById(R.id.iv_right2)!!.visibility = View.GONE
                holder?.findViewById(R.id.iv_right3)!!.visibility = View.GONE
            }
        }
        findViewById<RecyclerView>(R.id.rv_confirmation).adapter = adapter
    }

    override fun initListener() {
        // The activity itself is the click listener; all three views are routed to onClick.
        findViewById<TextView>(R.id.tv_shopping).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_selectedWeChat).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMarketingGreement).setOnClickListener(this)
        // Once initData runs, the WeChat icon is left selected and disabled, so its toggle branch
        // in onClick does not fire and WeChat remains the only option.
        findViewById<ImageView>(R.id.iv_selectedWeChat).isSelected = false
        // Retry reruns the whole initData, including a new ProductProvider and a fresh order
        // request.
        findViewById<MultipleStatusView>(R.id.statusView).setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                initData()
            }
        })
        // The agreement fetch runs independently of the order load, so either request can finish
        // first.
        getMarketingGreementWeb()
    }

    override fun initData() {
        findViewById<MultipleStatusView>(R.id.statusView).showLoading()
        mProductProvider = ProductProvider()
        // The caller must pass "orderId"; it is sent to the server as outTradeNo.
        orderId = intent.getStringExtra("orderId")
        val params = LinkedHashMap<String, String>()
        params["outTradeNo"] = orderId
        Log.e("info", "订单编号" + orderId)
        HttpUtils.getApiManagerJava()
                .confirmOrderData(params)
                .enqueue(object : retrofit2.Callback<Mobile<OrderDetailsBean>> {
                    override fun onResponse(call: Call<Mobile<OrderDetailsBean>>?, response: Response<Mobile<OrderDetailsBean>>?) {
                        Log.e("info", "获取订单详情" + Gson().toJson(response?.body()))
                        // Only a body with code 200 counts as success; any other response shows
                        // the server message and an empty state that offers a refresh.
                        if (response != null && response.body() != null && response.body()?.code == 200) {
                            findViewById<MultipleStatusView>(R.id.statusView).showContent()
                            var orderDetailsBean = response?.body()?.data
                            // A 200 response without data still switches to content but leaves the
                            // views unfilled, with a data-error toast.
                            if (orderDetailsBean != null) {
                                successData(orderDetailsBean)
                            } else {
                                ToastUtils.toastShowShort(this@ConfirmationOrderActivity, "数据异常")
                            }
                        } else {
                            ToastUtils.toastShowShort(this@ConfirmationOrderActivity, response?.body()?.message
                                    ?: "")
                            findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
                        }
                    }

                    // A transport failure shows a different empty state from the non-200 case
                    // above.
                    override fun onFailure(call: Call<Mobile<OrderDetailsBean>>?, t: Throwable?) {
                        findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile, "加载订单失败", "重试", false)
                    }
                })
        findViewById<ImageView>(R.id.iv_selectedWeChat).isSelected = true
        findViewById<ImageView>(R.id.iv_selectedWeChat).isEnabled = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_selectedWeChat -> {
                findViewById<ImageView>(R.id.iv_selectedWeChat).isSelected = !findViewById<ImageView>(R.id.iv_selectedWeChat).isSelected
            }
            R.id.tv_shopping -> {
                // Payment is blocked until the marketing-agreement checkbox is ticked.
                val check = findViewById<CheckBox>(R.id.protrolCheckBox).isChecked//未勾选时，申请协议为false
                if (!check) {
                    toast("请勾选《营销协议》")
                } else {
                    // The callback receives the channel code; codes other than "1" and "2" do
                    // nothing.
                    payChannelProvider?.getPayChannels(this@ConfirmationOrderActivity) {
                        when (it) {
                            "1" -> {//微信小程序支付
                                val iwapi = WXAPIFactory.createWXAPI(this@ConfirmationOrderActivity, "WECHAT_APP_ID_PLACEHOLDER", true)
                                iwapi.registerApp("WECHAT_APP_ID_PLACEHOLDER")
                                // Stops with a toast when WeChat is not installed, before any
                                // mini-program request is built.
                                if (!iwapi.isWXAppInstalled) {
                                    ToastUtils.toastShowShort(this@ConfirmationOrderActivity.applicationContext, "您没有安装微信")
                                } else {
                                    val api = WXAPIFactory.createWXAPI(this@ConfirmationOrderActivity, "WECHAT_APP_ID_PLACEHOLDER")
                                    val req = WXLaunchMiniProgram.Req()
                                    req.userName = "MINI_PROGRAM_ID_PLACEHOLDER" // 填小程序原始id
                                    // The path carries the order id and the user token, so the
                                    // mini program opens this same order.
                                    req.path = "pages/me/appToOrder/toOrder?order_id=$orderId&token=${UserUtils.getToken(this)}" //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                    req.miniprogramType = 0// 可选打开 开发版，体验版和正式版
                                    api.sendReq(req)
                                }
                            }
                            "2" -> {//微信APP支付
                                // The success callback passes wxPayAppOrderResult to payFromWeChat
                                // or shows a payment-failed toast when it is missing; the error
                                // callback toasts the server message.
                                mProductProvider?.continueUnpaid(this@ConfirmationOrderActivity, orderId, mUserID, { data, message ->
                                    val wxPayAppOrderResult = data?.wxPayAppOrderResult
                                    if (wxPayAppOrderResult != null) {
                                        payFromWeChat(wxPayAppOrderResult)
                                    } else ToastUtils.toastShowShort(this@ConfirmationOrderActivity, "支付失败")
                                }, { _, message -> toast(message) })
                            }
                        }
                    }
                }
            }
            R.id.tvMarketingGreement -> {
                // A null or empty URL, meaning the agreement request has not succeeded yet, shows
                // a toast instead of opening the web view.
                if (!marketingGreement.isNullOrEmpty()) {
                    val intent = Intent(this@ConfirmationOrderActivity, WebViewActivity::class.java)
                    intent.putExtra("url", marketingGreement)
                    intent.putExtra("title", "营销协议")
                    startActivity(intent)
                } else ToastUtils.toastShowShort(this@ConfirmationOrderActivity, "营销协议获取失败！请重试")
            }
        }
    }

    private fun goWechatPay() {
    }

    /**
     * Builds the API from the app id returned by the server, registers it, and returns early when
     * WeChat is absent. Every PayReq field is copied unchanged from the server data. No result
     * comes back here; the screen reacts only to the later PayChannelDialogEvent.
     */
    fun payFromWeChat(data: PayInfoData.WxPayData) {
        api =
            WXAPIFactory.createWXAPI(this@ConfirmationOrderActivity, data.appId)
        api?.registerApp(data.appId)
        if (!api!!.isWXAppInstalled) {
            toast("您还没有安装微信 请安装微信")
            return
        }
        val request = PayReq() //调起微信APP的对象
        //下面是设置必要的参数

        request.appId = data.appId //应用ID
        request.partnerId = data.partnerId //微信支付分配的商户号mch_id
        request.prepayId = data.prepayId //预支付交易会话ID
        request.nonceStr = data.nonceStr //随机字符串，不长于32位
        request.timeStamp = data.timeStamp //时间戳
        request.packageValue = data.packageValue //扩展字段
        request.sign = data.sign //签名
        api?.sendReq(request) //发送调起微信的请求
    }

    /**
     * Does nothing when the order has no items, so an empty list leaves the screen as it was.
     */
    private fun successData(orderDetailsBean: OrderDetailsBean) {
        if (!orderDetailsBean.orderItemVoList.isNullOrEmpty()) {
            //优惠部分
            if (orderDetailsBean?.discountActDescs != null && orderDetailsBean?.discountActDescs?.size!! > 0) {
                findViewById<LinearLayout>(R.id.rl_hint).visibility = View.VISIBLE
                var sb = StringBuilder()
                orderDetailsBean?.discountActDescs?.withIndex()?.forEach { (index, discountActDescsBean) ->
                    val appDiscountActId = discountActDescsBean.appDiscountActId//优惠计算详情id
                    var isShow = false

                    if (index == 0) {
                        sb.append("${index + 1}. ${discountActDescsBean.appDiscountActName}\n")//第一个优惠后加换行
                    } else {
                        sb.append("${index + 1}. ${discountActDescsBean.appDiscountActName}")//后续行，不换行
                    }
                    orderDetailsBean?.orderItemVoList?.withIndex()?.forEach { (index, bean) ->
                        if (appDiscountActId == bean?.discountActId) {
                            isShow = true
                            if (index == 0) {
                                sb.append("  (${bean?.classNo}${bean?.className})")
                            } else {
                                sb.append("\n  (${bean?.classNo}${bean?.className})")
                            }
                        }
                    }
                    if (isShow) {
                        sb.append("\n")
                    }
                }
                findViewById<TextView>(R.id.tv_hint2).text = sb
            } else findViewById<LinearLayout>(R.id.rl_hint).visibility = View.GONE


            // Server amounts are shown as given with a yuan sign; the deduction fields get a
            // leading minus.
            findViewById<TextView>(R.id.tv_totalPrice).text = "\u00A5" + orderDetailsBean?.totalFee
            findViewById<TextView>(R.id.tv_shouldPay).text = "\u00A5" + orderDetailsBean?.classOldTotalPrice
            findViewById<TextView>(R.id.tv_material_price).text = "\u00A5" + orderDetailsBean?.bookOldTotalPrice
            findViewById<TextView>(R.id.tv_discountAmount).text = "-\u00A5" + orderDetailsBean?.discountTotalPrice
            findViewById<TextView>(R.id.tv_balance).text = "-\u00A5" + orderDetailsBean?.accCardTotalCost
            findViewById<TextView>(R.id.tvDiscountActTotalPrice)?.text = "-\u00A5" + orderDetailsBean?.discountActTotalPrice
            // The list is cleared and refilled so the adapter keeps the same instance before it is
            // notified.
            listDatas.clear()
            listDatas.addAll(orderDetailsBean?.orderItemVoList!!)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {}

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in initView so events stop reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 获取营销协议
     */
    private fun getMarketingGreementWeb() {
        // Uses a separate API manager and stores the response's register field as the agreement
        // URL. A failure is ignored silently, so marketingGreement stays null.
        HttpUtils.getApiManager4().getPrivacyPolicy()
                .enqueue(object : retrofit2.Callback<Mobile<PrivacyPolicyBean>> {
                    override fun onResponse(call: Call<Mobile<PrivacyPolicyBean>>?, response: Response<Mobile<PrivacyPolicyBean>>?) {
                        if (response != null && response.body() != null && response.body()?.code == 200) {
                            val privacyPolicyBean = response?.body()?.data
                            if (privacyPolicyBean != null) marketingGreement = privacyPolicyBean.register
                        } else ToastUtils.toastShowShort(this@ConfirmationOrderActivity, response?.body()?.message
                                ?: "")
                    }

                    override fun onFailure(call: Call<Mobile<PrivacyPolicyBean>>?, t: Throwable?) {

                    }
                })
    }
}
