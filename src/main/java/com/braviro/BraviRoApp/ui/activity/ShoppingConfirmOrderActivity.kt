/*
 * Shows the order confirmation screen for the cart items passed in the launching intent, prices
 * them, and sends the order. initData reads the intent extras and may first ask the server for
 * class discounts in discountPay; then initPriceData builds ruleMap and materialDataMap and calls
 * setPrice. setPrice sums each item through getCartItemPrice and calculatePerPrice, caps account
 * balance use in reCacluteBalance, and fills the summary labels. Coupons are picked in
 * CouponSelectActivity, stored in mCouponMap by onActivityResult, and the screen is repriced. The
 * pay button starts a five-second timer and goWechatPay, and pay results come back as
 * PayChannelDialogEvent posts.
 */
package com.braviro.BraviRoApp.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MaterialDialogResult
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.PrivacyPolicyBean
import com.braviro.BraviRoApp.bean.ShopDiscountBean
import com.braviro.BraviRoApp.bean.ShoppingBagBean
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.event.PayChannelDialogEvent
import com.braviro.BraviRoApp.feture.coupon.bean.CouponOrderBean
import com.braviro.BraviRoApp.feture.coupon.ui.CouponSelectActivity
import com.braviro.BraviRoApp.feture.order.DiscountActBean
import com.braviro.BraviRoApp.feture.order.OrderRuleBean
import com.braviro.BraviRoApp.feture.paychannels.PayChannelProvider
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.ChooseBalanceDialog
import com.braviro.BraviRoApp.widgets.ChooseTeacherMaterialDialog
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.braviro.BraviRoApp.widgets.MyHandler
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog
import com.umeng.analytics.MobclickAgent

import java.math.BigDecimal
import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Response

/**
 * Passes itself to ConfirmOrderAdapter as the item click listener, and receives clicks in onClick
 * from the views registered with setOnClickListener(this).
 */
class ShoppingConfirmOrderActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Created in initView. It gets the real item list later through refresh, and
     * notifyDataSetChanged runs after the per-item balances change.
     */
    private var adapter: BaseRecyclerAdapter<ShoppingBagBean.NotDelete>? = null
    /**
     * Set true on the first pay tap that passes the agreement check. While it stays true, later
     * taps start no second timer or order request.
     */
    internal var isGotoClick: Boolean = false
    /**
     * The handler handed over by the countdown dialog. It is cleared on retry and in onDestroy so
     * that no queued message outlives the dialog or the activity.
     */
    var handler: MyHandler? = null
    /**
     * Runs the one-second ticks of runTime, and the retry path and onDestroy also clear it.
     */
    var handlerTime: MyHandler? = null
    /**
     * The tick count for runTime. When it reaches 5, the wait for the order response ends.
     */
    private var startTime: Int = 0
    /**
     * Shown when the pay request is sent and dismissed when the five-second timer runs out.
     */
    var progress: ProgressDialog? = null
    var payChannelProvider: PayChannelProvider? = null
    /*记录传过来的购物车中 选中的数据集合*/
    var listShopping: MutableList<ShoppingBagBean.NotDelete> = ArrayList()
    /**
     * This field, seek_bar and runnable are filled from the countdown dialog callback and runTime,
     * so retry and onDestroy can reach them.
     */
    var dialog: Dialog? = null
    var seek_bar: SeekBar? = null
    var runnable: Runnable? = null


    /*
     materialDataMap.get(cartId) 从活动选择页面拿到数据设置价格时 需要
     */
    var materialDataMap = HashMap<String, MutableList<MaterialDialogResult>>()


    /**
     * Server class discounts. It comes from the intent or from discountPay, and null means no
     * class discount is subtracted anywhere.
     */
    private var mShopDiscountBean: ShopDiscountBean? = null
    /**
     * Filled from the register field of the policy response and opened as the URL of the agreement
     * page. While it is null, tapping the agreement link only shows a toast.
     */
    private var marketingWebHtml: String? = null

    //    优惠券数据集合 key=cartItem value = couponBeanList
    private var mCouponMap: HashMap<String, ArrayList<CouponOrderBean>> = HashMap()


    /**
     * Rebuilt by getTotalPrice as the sum of base prices plus material prices. setPrice uses it as
     * the price before any reduction.
     */
    private var mServerPrice: Double = 0.0
    /**
     * Rebuilt by getTotalPrice as the sum of base prices only, without materials, and shown in
     * tv_shouldPay.
     */
    private var mShouldPrice: BigDecimal = BigDecimal("0.0")

    //内容更新上来 dialog消失
    var responseBoolean: Boolean = false

    /**
     * Two fixed decimals for every money label, so 7 is shown as "7.00".
     */
    var mDecimalFormat: DecimalFormat = DecimalFormat("0.00")

    /**
     * Maps a cart item id to its activity rule, filled in initPriceData. Entries are added or
     * overwritten there but never removed.
     */
    private val ruleMap = HashMap<String, DiscountActBean>()
    /**
     * Activity rules. They come as JSON from the intent or as the goPayDatas response, and null
     * means no activities apply.
     */
    private var shopRulesBean: OrderRuleBean? = null

    //    可用账户余额 总余额
    private var balanceOf: Double = 0.0
    //    当前已使用
    private var mUsedBalance: Double = 0.0
    /**
     * The request code that links gotoCoupon to the coupon branch of onActivityResult.
     */
    private val REQUEST_DISCOUNT_CODE = 1000

    //    应付款
    var totalPrice: String = ""

    var chooseBalanceDialog: ChooseBalanceDialog? = null//选择抵用余额

    var teachingMaterialDialog: ChooseTeacherMaterialDialog? = null


    /**
     * Called on the main thread for each PayChannelDialogEvent while registered (from initView to
     * onDestroy). The msg "0" shows the failure dialog, "1" shows the success dialog, and any
     * other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayChannel(loginEvent: PayChannelDialogEvent) {

        when (loginEvent.msg) {
            "0" //支付失败
            -> {

                // The dialog button opens PendingPaymentActivity and then dismisses the dialog.
                // This activity stays open.
                DialogUtils.payStatusDialog(this, "", "支付失败", "",
                        "知道了", DensityUtils.dp2px(330f),
                        object : DialogUtils.OnDialogClickListener {
                            override fun onClick(view: View?, dialog: AlertDialog?) {
                                startActivity(Intent(this@ShoppingConfirmOrderActivity, PendingPaymentActivity::class.java))
                                dialog?.dismiss()
                            }
                        },
                        false)

            }

            "1" //支付成功
            -> {


                DialogUtils.payStatusDialog(this, "", "支付成功", "",
                        "知道了", DensityUtils.dp2px(330f),
                        object : DialogUtils.OnDialogClickListener {
                            override fun onClick(view: View?, dialog: AlertDialog?) {
                                // Tells PayResultActivity, through KEY_PAY_SUCCESS, that the
                                // payment succeeded.
                                startActivity(Intent(this@ShoppingConfirmOrderActivity, PayResultActivity::class.java).apply {
                                    putExtra("KEY_PAY_SUCCESS", true)
                                })
                                dialog?.dismiss()
                            }
                        },
                        false)

            }

        }


    }

    /**
     * Only KEY_GET_RULE true is acted on: the rules are fetched again through goPayDatas.
     * setIntent is not called, so getIntent still returns the launching intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        if (intent.getBooleanExtra("KEY_GET_RULE", false)) {
            goPayDatas()
        }
    }


    /**
     * Checking isRegistered first matters because registering the same subscriber twice makes
     * EventBus throw.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        setTitle("确认订单")
        isVisibleBack(true)



        progress = ProgressDialog(this)
        payChannelProvider = PayChannelProvider()


        val iv_selectedWeChat = findViewById<ImageView>(R.id.iv_selectedWeChat)

        // WeChat is preselected, and the click branch in onClick keeps it selected.
        iv_selectedWeChat.isSelected = true
        val rv_confirmation = findViewById<RecyclerView>(R.id.rv_confirmation)
        rv_confirmation.layoutManager = LinearLayoutManager(this)


        // Fills the student header from a UserMessageBean JSON in shared preferences. An empty
        // value skips this block, and any parse or substring error is caught and logged, so the
        // header keeps its layout defaults.
        val stringPreference = SPUtils.getStringPreference(this, "JuRenApp", "UserMessageBean", "")
        if (!TextUtils.isEmpty(stringPreference)) {
            try {
                val bean = Gson().fromJson(stringPreference, UserMessageBean::class.java)
                Glide.with(this).load(bean?.stu_app_portrait_url ?: "").error(R.drawable.icon_header).placeholder(R.drawable.icon_header).into(findViewById<RoundedImageView>(R.id.ivStudent))
                val tv_name = findViewById<TextView>(R.id.tv_name)

                tv_name.text = bean?.stu_name ?: ""
                findViewById<TextView>(R.id.tvNumber).text = bean?.stu_number ?: ""
                // Masks the middle of the phone number: the first three characters, then "****",
                // then everything from index 7. For example, "12345678901" becomes "123****8901".
                // A number shorter than 7 characters throws inside the try.
                findViewById<TextView>(R.id.tvPhone).text = bean?.stu_common_tel?.substring(0, 3) + "****" + bean?.stu_common_tel?.substring(7, bean?.stu_common_tel?.length ?: 0)
            } catch (e: Exception) {

                e.printStackTrace()
            }

        }

        // Built over the list held at this moment. Later changes reach the adapter through refresh
        // and notifyDataSetChanged.
        adapter = ConfirmOrderAdapter(this, listShopping, R.layout.item_confirmation_order, this)
        findViewById<RecyclerView>(R.id.rv_confirmation).adapter = adapter
    }

    /**
     * Registers the agreement link and starts loading its URL at once, so the URL is usually ready
     * before the user taps.
     */
    override fun initListener() {
        val tvMarketingGreement = findViewById<TextView>(R.id.tvMarketingGreement)
        tvMarketingGreement.setOnClickListener(this)
        getMarkeingWeb()
    }

    /**
     * A network failure is ignored without any message. A non-200 body shows the server message as
     * a toast. Success stores only the register field.
     */
    private fun getMarkeingWeb() {
        HttpUtils.getApiManager4().getPrivacyPolicy()
                .enqueue(object : retrofit2.Callback<Mobile<PrivacyPolicyBean>> {
                    override fun onFailure(call: Call<Mobile<PrivacyPolicyBean>>, t: Throwable) {

                    }

                    override fun onResponse(call: Call<Mobile<PrivacyPolicyBean>>, response: Response<Mobile<PrivacyPolicyBean>>) {
                        if (response == null || response.body() == null || response.body()?.code != 200) {
                            ToastUtils.toastShowShort(this@ShoppingConfirmOrderActivity, response?.body()?.message
                                    ?: "")
                            return
                        }
                        response.body()?.data?.let {
                            marketingWebHtml = it.register
                        }
                    }

                })
    }

    /**
     * Starts the balance request first, and it completes on its own. Its callback updates only the
     * balance label and the rows, not the payable total.
     */
    override fun initData() {

        getBalance()//获取账户余额

        // The listShopping extra is required. If it is missing, casting null to the non-null list
        // type throws.
        listShopping = intent.getSerializableExtra("listShopping") as MutableList<ShoppingBagBean.NotDelete>
        // An absent or empty rules extra leaves shopRulesBean null, so no activity rule applies.
        val possiblePart = intent!!.getStringExtra("shopRulesBean") ?: ""
        mShopDiscountBean = intent?.getSerializableExtra("ShopDiscountBean") as? ShopDiscountBean


        shopRulesBean = if (possiblePart.isNotEmpty()) {
            Gson().fromJson(possiblePart, OrderRuleBean::class.java)
        } else {
            null
        }
        // A discount bean passed in the intent is used as it is. Without one, a non-empty list
        // triggers the discount request, and an empty list is rendered at once.
        if (mShopDiscountBean == null && listShopping.isNotEmpty()) {
            discountPay(listShopping)
        } else {
            adapter?.refresh(listShopping)
            initPriceData()
        }

        findViewById<ImageView>(R.id.iv_selectedWeChat).setOnClickListener(this)


        findViewById<TextView>(R.id.tv_shopping).setOnClickListener(this)

    }

    /**
     * Collects the classId of each checked item and posts them together with the student id.
     * Success and every failure both end in initNetError. On failure or a non-200 code,
     * mShopDiscountBean stays null, so prices are shown without class discounts. With no checked
     * item, no request is made.
     */
    private fun discountPay(listShopping: List<ShoppingBagBean.NotDelete>?) {
        val cartList = java.util.ArrayList<String>()
        cartList.clear()
        listShopping?.forEach {
            if (it.checked == true) {
                cartList.add(it.classId.toString())
            }
        }


        if (cartList.isNotEmpty()) {
            // The loading view covers the screen until the callback switches back to content.
            findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
            val map = LinkedHashMap<String, Any?>()

            val studentId = UserUtils.getStuId(this@ShoppingConfirmOrderActivity)
            map.put("classId", cartList)
            map.put("studentId", studentId)

            val body = HttpUtils.createRequestBody(map)
            val apiManager = HttpUtils.getApiManager()
            apiManager.getDiscountShop(body)
                    .enqueue(object : retrofit2.Callback<Mobile<ShopDiscountBean>> {


                        override fun onFailure(call: Call<Mobile<ShopDiscountBean>>, t: Throwable) {
                            mShopDiscountBean = null
                            findViewById<MultipleStatusView>(R.id.statusView)?.showContent()
                            initNetError()
                        }

                        override fun onResponse(call: Call<Mobile<ShopDiscountBean>>, response: Response<Mobile<ShopDiscountBean>>) {
                            findViewById<MultipleStatusView>(R.id.statusView)?.showContent()
                            if (response == null || response.body() == null || response.body()?.code != 200) {
                                mShopDiscountBean = null
                                initNetError()
                                ToastUtils.toastShowShort(this@ShoppingConfirmOrderActivity, response?.body()?.message
                                        ?: "")
                                return
                            }

                            // A 200 response without data also clears the discount, just as a
                            // failure does.
                            mShopDiscountBean = if (response.body()?.data != null) {
                                response.body()!!.data
                            } else {
                                null
                            }
                            initNetError()
                        }
                    })


        } else {
            initNetError()
        }


    }

    /**
     * The shared ending of every discountPay outcome and of the direct path in initData: it pushes
     * the list to the adapter, then reprices.
     */
    private fun initNetError() {
        adapter?.refresh(listShopping)
        initPriceData()
    }


    /**
     * Rebuilds the per-item state before pricing. Clearing mCouponMap drops every chosen coupon,
     * so a rule reload through goPayDatas also resets coupon choices.
     */
    private fun initPriceData() {
        materialDataMap.clear()
        mCouponMap.clear()


        shopRulesBean?.let {
            it.actVoList?.forEach { actVoListBean ->
                val discountAct = actVoListBean.discountAct
                discountAct?.let {
                    actVoListBean.cartList?.forEach {
                        // Each cart id under an activity gets the copyInstance() result. A cart id
                        // listed under two activities keeps the later one.
                        ruleMap.put(it, discountAct.copyInstance())
                    }
                }

            }
        }

        /* 计算商品价格选择的素材价格 */
        listShopping.forEach {
            val mutableList = mutableListOf<MaterialDialogResult>()
            // An item with a null id is stored under the key "", so several such items overwrite
            // one another's material list.
            val cartID = it.id ?: ""
            it.commodityVoList?.forEach { commodityVo ->
                mutableList.add(MaterialDialogResult(
                        cartID,
                        commodityVo.commId ?: "",
                        commodityVo.getPrice()
                ))
            }
            materialDataMap.put(cartID, mutableList)
        }

        setPrice()
    }


    /**
     * The order matters. getTotalPrice resets and refills mServerPrice and mShouldPrice, and
     * reCacluteBalance needs current item prices to cap balances. Only then is the payable amount
     * computed. For example, a total of 300 with 120 of balance used gives "180.00", and a total
     * of 300 fully covered by balance gives "0".
     */
    fun setPrice() {
        val pay = getTotalPrice()

        reCacluteBalance()

        totalPrice = when {
            // Building BigDecimal values from toString keeps the decimal text of the doubles, so
            // 0.1 stays 0.1 when it is subtracted.
            pay - mUsedBalance > 0 -> mDecimalFormat.format(BigDecimal(pay.toString()).subtract(BigDecimal(mUsedBalance.toString())).toDouble())
            else -> "0"
        }

        // The span shrinks the leading "¥", so the string must not be empty.
        findViewById<TextView>(R.id.tv_totalPrice).text = getTotalPriceSpannableString("¥ $totalPrice") //加载应付款项

        val bigServerPriceDecimal = BigDecimal(mServerPrice.toString())
        val totalPriceDecimal = BigDecimal(pay.toString())
        Log.e("info", "课程原价$bigServerPriceDecimal" + "课程原价应支付" + totalPriceDecimal)
        // The overall reduction is the price before reductions minus the payable total before
        // balance. For example, base 500 plus materials 50 with a total of 430 gives 120.
        val discountDisDecimal = bigServerPriceDecimal.subtract(totalPriceDecimal)

        // With a positive server discount, that part is shown on its own line and the rest of the
        // reduction goes to tv_discountAmount, so 120 with a discountPrice of 30 shows "-¥ 90.00".
        // A null or unparsable discountPrice throws and is caught, which leaves both labels
        // unchanged.
        try {
            val actDisPrice = mShopDiscountBean?.discountPrice?.toDouble()
            if (mShopDiscountBean != null && actDisPrice!! > 0) {

                findViewById<TextView>(R.id.tvDiscountActTotalPrice)?.let {
                    it.text = "-¥ ${mDecimalFormat.format(mShopDiscountBean?.discountPrice?.toDouble()!!)}"
                }

                findViewById<TextView>(R.id.tv_discountAmount)?.let {
                    it.text = "-¥ ${mDecimalFormat.format(discountDisDecimal.subtract(BigDecimal(mShopDiscountBean?.discountPrice)).toDouble())}"
                }
            } else {
                findViewById<TextView>(R.id.tvDiscountActTotalPrice)?.let {
                    it.text = "-¥ 0.00"
                }

                findViewById<TextView>(R.id.tv_discountAmount)?.let {
                    it.text = "-¥ ${mDecimalFormat.format(discountDisDecimal)}"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Base prices only, so this label excludes materials and every reduction.
        findViewById<TextView>(R.id.tv_shouldPay).text = "¥ ${mDecimalFormat.format(mShouldPrice.toDouble())}"

        findViewById<TextView>(R.id.tv_material_price).text = "  ¥ ${mDecimalFormat.format(getMaterialPrice())}"

        setActNote()


    }

    /**
     * With no rule for the item, coupons are offered with the flag true. With a rule, canUseCoupon
     * decides whether coupons may be combined with that activity.
     */
    fun gotoCouponAct(data: ShoppingBagBean.NotDelete) {
        val discountActBean = ruleMap.get(data.id)
        if (discountActBean == null) {
            gotoCoupon(data, true)
        } else {

            if (discountActBean.canUseCoupon()) {
                gotoCoupon(data, true)
            } else {
                gotoCoupon(data, false)
            }
        }
    }

    /**
     * Builds the activity hint. Each activity that has a discountAct gets a line "n. name". For
     * each of its cart ids, the matching items whose rule is enabled, or that have no rule, are
     * appended as "  (classNoclassName)" and followed by a newline. Numbers follow the position in
     * actVoList, so an activity without discountAct leaves a gap. An empty result hides the hint
     * block.
     */
    private fun setActNote() {

        val stringBuilder = java.lang.StringBuilder()

        shopRulesBean?.actVoList?.forEachIndexed { index, actVoListBean ->
            val discountAct = actVoListBean.discountAct
            if (discountAct != null) {
                stringBuilder.append("${index + 1}. ${discountAct.appDiscountActName ?: ""}")
                stringBuilder.append("\n")
                actVoListBean.cartList?.forEach { cartId ->
                    var hasActStringContent = false
                    listShopping.forEach {
                        val ruleBean = ruleMap.get(it.id)
                        if (it.id == cartId) {
                            if (ruleBean != null) {
                                if (ruleBean.isRuleEnable) {
                                    stringBuilder.append("  (" + it.classNo + it.className + ")")
                                    hasActStringContent = true
                                }
                            } else {
                                stringBuilder.append("  (" + it.classNo + it.className + ")")
                                hasActStringContent = true
                            }
                        }
                    }
                    if (hasActStringContent)
                        stringBuilder.append("\n")
                }


            }
        }
        if (stringBuilder.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.rl_hint).beVisible()
            val textView = findViewById<TextView>(R.id.tv_hint2)
            textView.text = "$stringBuilder"
        } else {
            findViewById<LinearLayout>(R.id.rl_hint).beGone()
        }


    }

    /**
     * Sends the coupons already chosen for this item and, separately, all coupons chosen for other
     * items, so the selection screen can tell them apart. It also sends the base price and the
     * rule's parent id, or "NONE" when the item has no rule.
     */
    private fun gotoCoupon(data: ShoppingBagBean.NotDelete, canCouponWithAct: Boolean) {
        /*当前项已选择的优惠券*/

        val currentLIst = mCouponMap.get(data.id) ?: ArrayList()
        Log.e("currentLIst " + data.id, currentLIst.size.toString())

        /*其他项目已选择的优惠券*/
        val exlistApplyList = ArrayList<CouponOrderBean>()


        mCouponMap.forEach {
            val cartID = it.key
            val couponBeanList = it.value
            Log.e("cartID totle", cartID)
            if (cartID != data.id && couponBeanList != null) {
                couponBeanList.forEach {
                    exlistApplyList.add(it)
                }
            }

        }


        val dataBasicPrice = data.getDataBasicPrice()
        val discountActBean = ruleMap.get(data.id)
        CouponSelectActivity.startCouponSelectActivityForResult(
                this@ShoppingConfirmOrderActivity,
                data.classId ?: "",
                data.id ?: "",
                currentLIst,
                exlistApplyList,
                dataBasicPrice,
                discountActBean?.appDiscountActParentId ?: "NONE",
                REQUEST_DISCOUNT_CODE,
                canCouponWithAct
        )
    }

    /**
     * Only an OK result with data for the coupon request is handled. The returned list replaces
     * the item's earlier coupons. If the item's rule cannot combine with coupons, any coupon turns
     * the rule off and an empty list turns it back on. setPrice then recomputes every item.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_DISCOUNT_CODE) {
                val cartItemId = data.getStringExtra("KEY_CART_ITEM_ID")
                val couponList = data.getParcelableArrayListExtra<CouponOrderBean>("KEY_DISCOUNT_IDS")
                mCouponMap.put(cartItemId, couponList)
                Log.e("list size cartid $cartItemId", couponList.size.toString())
                val discountActBean = ruleMap.get(cartItemId)
                if (discountActBean != null) {
                    if (!discountActBean.canUseCoupon()) {

                        if (couponList.isNotEmpty()) {
                            Log.e("111111111", "不能使用活动了")
                            discountActBean.isRuleEnable = false
                        } else {
                            Log.e("111111111", "不能使用活动了")
                            discountActBean.isRuleEnable = true
                        }

                    }

                }
                setPrice()
            }
        }
    }


    /**
     * Applies 70% size to character 0 only, which is the currency sign in every caller.
     */
    private fun getTotalPriceSpannableString(totlePrice: String): SpannableString {
        val spTotalPrice = SpannableString("$totlePrice")
        val relativeSize = RelativeSizeSpan(0.7f) //首个字符缩小为默认字体大小的70%
        spTotalPrice.setSpan(relativeSize, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spTotalPrice
    }


    /**
     * Returns the total balance minus every item's usedBalance, as BigDecimal text. For example, a
     * balance of 200.0 with items using 50.0 and 30.0 gives "120.0".
     */
    fun cacluteBalanceAvailable(): String {
        var reduce = BigDecimal(balanceOf.toString())
        listShopping.forEach {

            reduce = reduce.subtract(BigDecimal(it.usedBalance.toString()))
        }
        return reduce.toString()
    }


    /*
    当前选择的商品 使用的账户余额 设置
     */
    private fun reCacluteBalance() {

        // Walks the items in list order and touches only those with usedBalance above 0. Each of
        // them takes its full price if the remaining balance is larger, otherwise whatever is
        // left. For example, a balance of 100 with opted-in items priced 60 and 70 gives 60 and
        // 40, and mUsedBalance becomes 100.
        var usableBalance = BigDecimal(balanceOf.toString())
        mUsedBalance = 0.0

        listShopping.forEach {
            val cartItemPrice = getCartItemPrice(it)
            val bigDecimal = BigDecimal(cartItemPrice.toString())
            if (it.usedBalance > 0) {

                if (usableBalance.compareTo(bigDecimal) > 0) {
                    it.usedBalance = cartItemPrice
                } else {
                    it.usedBalance = usableBalance.toDouble()
                }
                usableBalance = usableBalance.subtract(BigDecimal(it.usedBalance.toString()))
                mUsedBalance = BigDecimal(mUsedBalance.toString()).add(BigDecimal(it.usedBalance.toString())).toDouble()
            }
        }
        // Refreshes the rows so that each one shows its new balance, then updates the balance
        // label.
        adapter?.notifyDataSetChanged()
        onBalanceChanged()
    }

    /*显示在页面的总价，*/
    private fun getTotalPrice(): Double {
        // Has side effects: it zeroes and refills mServerPrice and mShouldPrice, and returns the
        // sum of getCartItemPrice over all items. Read those fields only after calling it.
        var total = BigDecimal("0.0")
        mServerPrice = 0.0
        mShouldPrice = BigDecimal("0.0")
        listShopping.forEach {
            total = total.add(BigDecimal(getCartItemPrice(it).toString()))
            mServerPrice = BigDecimal(mServerPrice.toString()).add(BigDecimal(it.getDataBasicPrice().toString())).toDouble()
            mShouldPrice = mShouldPrice.add(BigDecimal(it.getDataBasicPrice().toString()))
            materialDataMap[it.id]?.forEach {
                mServerPrice = BigDecimal(mServerPrice.toString()).add(BigDecimal(it.commPrice.toString())).toDouble()
            }
        }
        return total.toDouble()
    }

    /*
     计算购物车中 shopData 对应商品的价格（含素材价格）
    */
    fun getCartItemPrice(shopData: ShoppingBagBean.NotDelete): Double {


        // An enabled rule applies its getRate to the per-item price. A disabled rule, or no rule
        // at all, uses the per-item price directly. The result is rounded half up to a whole unit
        // before materials are added. For example, a getRate result of 159.6 rounds to 160, and 20
        // of materials gives 180.0.
        var actPrice: BigDecimal = BigDecimal("0")
        ruleMap[shopData.id]?.let {
            if (it.isRuleEnable) {
                val basePrice = calculatePerPrice(shopData)
                actPrice = BigDecimal(it.getRate(basePrice.toDouble()).toString())
            } else {
                actPrice = calculatePerPrice(shopData)
            }
        }
                ?: let {
                    actPrice = calculatePerPrice(shopData)
                }
        var materialPrice = BigDecimal("0")
        materialDataMap.get(shopData.id)?.forEach {
            materialPrice = materialPrice.add(BigDecimal(it.commPrice.toString()))
        }
        val divide = BigDecimal(Math.round(actPrice.toDouble()).toString())
        return divide.add(materialPrice).toDouble()
    }


    /**
     * Starts from the base price and subtracts the positive discountPrice of each server entry
     * with the same classId. Any parse error is caught, keeping what was already subtracted.
     * Coupons are then rated against this reduced price, summed, and capped at it. For example, a
     * base of 300 with a class discount of 50 gives 250, and coupons worth 300 are capped at 250,
     * which leaves 0.
     */
    private fun calculatePerPrice(shopData: ShoppingBagBean.NotDelete): BigDecimal {
        val couponBeanList = mCouponMap.get(shopData.id)
        var basePrice = BigDecimal(shopData.getDataBasicPrice().toString())
        try {
            if (mShopDiscountBean != null) {
                val discountBeanLists = mShopDiscountBean?.classActList

                if (discountBeanLists?.isNotEmpty() == true) {
                    discountBeanLists.forEach {
                        if (it.classId == shopData.classId) {
                            if (it.discountPrice?.isNotEmpty() == true) {
                                val discountPrice = it.discountPrice
                                if (discountPrice != null && discountPrice.toDouble() > 0) {
                                    basePrice = basePrice.subtract(BigDecimal(discountPrice.toDouble()))
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var couponDiscount = BigDecimal("0")
        couponBeanList?.forEach {
            couponDiscount = couponDiscount.add(BigDecimal(it.getRate(basePrice.toDouble()).toString()))
        }


        // 优惠券抵扣不超过商品价格
        val usedCoupon = when {
            couponDiscount.compareTo(basePrice) >= 0 -> basePrice
            else -> couponDiscount
        }
        // Dividing and multiplying by 1 only sets the scale to 128 places. The value stays
        // basePrice minus the capped coupons.
        val valuPerPrice = basePrice.divide(BigDecimal(1), 128, BigDecimal.ROUND_HALF_UP)
                .multiply(BigDecimal(1))
                .subtract(usedCoupon)

        return valuPerPrice
    }

    /**
     * The sum of usedBalance over all items, as shown in the balance label.
     */
    private fun getUsedBalance(): Double {
        var usedActBalance = BigDecimal("0.0")
        listShopping.forEach {
            usedActBalance = usedActBalance.add(BigDecimal(it.usedBalance.toString()))
        }
        return usedActBalance.toDouble()
    }


    /**
     * Called after balances are recapped and after the balance arrives from the server.
     */
    private fun onBalanceChanged() {
        findViewById<TextView>(R.id.tv_balance).text = "-" + "¥ ${mDecimalFormat.format(getUsedBalance())}"

    }


    /**
     * Sums the material prices of the items in listShopping only, using the map built by
     * initPriceData.
     */
    private fun getMaterialPrice(): Double {
        var materialTotal = BigDecimal("0.0")
        listShopping.forEach {
            materialDataMap.get(it.id)?.forEach {
                materialTotal = materialTotal.add(BigDecimal(it.commPrice.toString()))
            }
        }
        return materialTotal.toDouble()
    }


    /**
     * A failure is ignored. A non-200 code shows a toast, and empty data leaves balanceOf at its
     * current value. A balance that arrives after the first setPrice is not applied to items until
     * setPrice runs again.
     */
    private fun getBalance() {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["stuId"] = UserUtils.getStuId(this)
        val body = HttpUtils.createRequestBody(map)
        val apiManager = HttpUtils.getApiManager()
        apiManager.totalMoney(body).enqueue(object : retrofit2.Callback<Mobile<String>> {
            override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {

            }

            override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>) {
                if (response == null || response.body() == null || response.body()?.code != 200) {
                    ToastUtils.toastShowShort(this@ShoppingConfirmOrderActivity, response?.body()?.message
                            ?: "")
                    return
                }
                if (response.isSuccessful && response.body() != null) {
                    if (response.body()?.data.isNullOrEmpty()) {
                        return
                    }
                    balanceOf = response.body()!!.data.toDouble()
                    onBalanceChanged()
                    adapter?.notifyDataSetChanged()
                }
            }
        })

    }

    /**
     * Returns the prompt text when the item has no coupons or an empty coupon list. Otherwise the
     * coupons are rated against the base price, summed, and capped at cartItemPrice. If a server
     * entry matches the item's class, the cap becomes cartItemPrice minus that discount, and the
     * first such entry returns. For example, a price of 300, a discount of 50 and coupons of 280
     * give 250.00.
     */
    fun getItemCouponDiscount(data: ShoppingBagBean.NotDelete): String {
        if (!mCouponMap.containsKey(data.id) || mCouponMap.get(data.id) == null) {
            return "请选择，享惊喜"
        }
        if (mCouponMap.get(data.id)?.isNotEmpty() == false) {
            return "请选择，享惊喜"
        }
        var couponDiscount = BigDecimal("0.0")
        mCouponMap.get(data.id)?.forEach {
            couponDiscount = couponDiscount.add(BigDecimal(it.getRate(data.getDataBasicPrice()).toString()))
        }
        if (couponDiscount.compareTo(BigDecimal(data.cartItemPrice)) >= 0) {
            couponDiscount = BigDecimal(data.cartItemPrice)
        }
        if (mShopDiscountBean != null && mShopDiscountBean?.classActList?.isNotEmpty() == true) {
            mShopDiscountBean?.classActList?.forEach {
                if (data.classId == it.classId) {
                    try {
                        if (couponDiscount.compareTo(BigDecimal(data.cartItemPrice?.toDouble()!!).subtract(BigDecimal(it.discountPrice?.toDouble()!!))) <= 0)
                            return "优惠券抵用¥ ${mDecimalFormat.format(couponDiscount.toDouble())}"
                        couponDiscount = BigDecimal(data.cartItemPrice).subtract(BigDecimal(it.discountPrice?.toDouble()!!))
                        return "优惠券抵用¥ ${mDecimalFormat.format(couponDiscount.toDouble())}"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        return "优惠券抵用¥ ${mDecimalFormat.format(couponDiscount.toDouble())}"
    }


    /**
     * Supplies the layout id that the base class inflates.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_confirmation_order
    }

    /**
     * The pay branch requires the agreement checkbox. It then starts the five-second timer before
     * showing progress and sending the order, so a slow response can lead to the retry dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_selectedWeChat -> {

                if (!findViewById<ImageView>(R.id.iv_selectedWeChat).isSelected) {
                    findViewById<ImageView>(R.id.iv_selectedWeChat).isSelected = true
                } else {
                    findViewById<ImageView>(R.id.iv_selectedWeChat).isSelected = true
                }
            }
            R.id.tv_shopping -> {

                // Records the pay tap with the analytics SDK before the agreement check.
                MobclickAgent.onEvent(this, "107")
                val checkBox = findViewById<CheckBox>(R.id.protrolCheckBox)
                if (!checkBox.isChecked) {
                    toast("请勾选《营销协议》")
                } else {
                    if (!isGotoClick) {
                        isGotoClick = true
                        runTime()
                        progress?.show()
                        goWechatPay()
                    }
                }
            }

            R.id.tvMarketingGreement -> {
                MobclickAgent.onEvent(this, "106")
                if (marketingWebHtml != null) {
                    val intent1 = Intent(this, WebViewActivity::class.java)
                    intent1.putExtra("url", marketingWebHtml)
                    intent1.putExtra("title", "营销协议")
                    startActivity(intent1)
                } else {
                    ToastUtils.toastShowShort(this, "获取营销协议失败!请重试")
                }
            }
        }
    }


    /**
     * Shows the countdown dialog with 30 as its count and stores the dialog, handler and seek bar
     * it passes back, so onDestroy can clear that handler. Retry dismisses the dialog, clears both
     * handlers, shows a fresh dialog and sends the order again without restarting runTime.
     */
    private fun initCreateOrider() {


        DialogUtils.showCreateOrider(this, 30, object : DialogUtils.OnDialogClickListenerCountDownTime {
            override fun onClick(view: View?, dialog: AlertDialog?, handler: MyHandler, seek_bar: SeekBar) {
                this@ShoppingConfirmOrderActivity.dialog = dialog
                this@ShoppingConfirmOrderActivity.handler = handler
                this@ShoppingConfirmOrderActivity.seek_bar = seek_bar
                when (view?.id) {

                    R.id.ll_retry -> {//重试
                        dialog?.dismiss()
                        handler.removeCallbacksAndMessages(null)
                        handlerTime?.removeCallbacksAndMessages(null)
                        if (runnable != null) {
                            handlerTime?.removeCallbacks(runnable)
                        }
                        initCreateOrider()
                        goWechatPay()
                    }
                }
            }

        })
    }

    //进行完整支付
    private fun goWechatPay() {
        // Builds one map per item: accCardCost is the usedBalance text, for example "40.0", and
        // cartItemId is the id. The material ids, coupon ids and the rule's act id are each sent
        // as JSON text. The act id list stays an empty array when the item has no rule id.
        // payPrice is the totalPrice from the last setPrice, and GoWechatPayCallback handles the
        // reply.
        val cartItemVos: MutableList<Any?> = ArrayList()
        val stringObjectHashMap = HashMap<String, Any?>()
        val gson = Gson()
        for (element in listShopping) {
            val itemMap: MutableMap<String, Any?> = LinkedHashMap()
            itemMap["accCardCost"] = element.usedBalance.toString()
            itemMap["cartItemId"] = element.id ?: ""

            val commidityList = gson.toJson(getCommodityIds(element.id ?: ""))
            itemMap["commodityIds"] = commidityList

            val discountIds: MutableList<Any?> = ArrayList()
            val discountActIds = ArrayList<String>()


            mCouponMap.get(element.id)?.forEach {
                discountIds.add(it.appDiscountId)
            }
            val CouponJson = gson.toJson(discountIds)

            itemMap["discountIds"] = CouponJson

            val value = ruleMap.get(element.id)?.appDiscountActId
            if (value.isNullOrEmpty().not()) {
                discountActIds.add(value!!)
            }


            val discountActIdsJson = gson.toJson(discountActIds)

            itemMap["discountActIds"] = discountActIdsJson

            cartItemVos.add(itemMap)
        }
        stringObjectHashMap["cartItemVos"] = cartItemVos
        stringObjectHashMap["stuId"] = mUserID
        stringObjectHashMap["payPrice"] = totalPrice
        Log.e("测试支付-----", Gson().toJson(stringObjectHashMap))
        val body = HttpUtils.createRequestBody(stringObjectHashMap)
        val apiManager = HttpUtils.getApiManagerJava()
        apiManager.goCreateOrder(body).enqueue(GoWechatPayCallback(this))

    }


    /**
     * A material with a null commId adds "", so list positions still match the material list.
     */
    private fun getCommodityIds(cartID: String): List<String> {
        val idArray = ArrayList<String>()
        materialDataMap.get(cartID)?.forEach {
            val id = it.commId ?: ""
            idArray.add(id)
        }

        return idArray
    }


    /**
     * Joins the ids of checked items with commas and removes the trailing one, so ids a and b give
     * "a,b". At least one checked item is needed, because with none, substring(0, -1) throws. A
     * response with data replaces the rules and reprices, which also clears the chosen coupons.
     */
    private fun goPayDatas() {
        var ids: String = ""
        val size = listShopping.size
        for (i in 0 until size) {
            if (listShopping[i].checked == true) {
                ids += listShopping[i].id.toString() + ","
            }
        }
        val map = LinkedHashMap<String, Any>()
        map["cartIds"] = ids.substring(0, ids.length - 1)//购物车IDS 多个Ids以逗号隔开
        val body = HttpUtils.createRequestBody(map)
        val apiManager = HttpUtils.getApiManager()
        apiManager.goPay(body).enqueue(object : retrofit2.Callback<Mobile<OrderRuleBean>> {
            override fun onFailure(call: Call<Mobile<OrderRuleBean>>, t: Throwable?) {
            }

            override fun onResponse(call: Call<Mobile<OrderRuleBean>>, response: Response<Mobile<OrderRuleBean>>) {
                if (response == null || response.body() == null || response.body()?.code != 200) {
                    ToastUtils.toastShowShort(this@ShoppingConfirmOrderActivity, response?.body()?.message
                            ?: "")
                    return
                }
                if (response.body()?.data != null) {
                    shopRulesBean = response.body()?.data
                    initPriceData()
                }
            }
        })
    }


    /**
     * Creates a new handler whose runnable reposts itself every second. When startTime reaches 5,
     * it dismisses progress, stops the ticks and shows the retry dialog unless responseBoolean is
     * true.
     */
    private fun runTime() {
        handlerTime = MyHandler(this)
        runnable = Runnable {
            startTime = startTime + 1
            if (startTime >= 5) {//5秒重试
                progress?.dismiss()
                handlerTime?.removeCallbacks(runnable)
                handlerTime?.removeCallbacksAndMessages(null)
                if (!responseBoolean) {
                    //创建订单
                    initCreateOrider()
                }
            } else {
                handlerTime?.postDelayed(runnable, 1000)
            }
        }
        handlerTime?.postDelayed(runnable, 1000)
    }

    /**
     * Removes the pending timer and dialog callbacks so that none run after destruction, and
     * unregisters from EventBus to match initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        handlerTime?.removeCallbacks(runnable)
        handlerTime?.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    /**
     * Required by AdapterView.OnItemClickListener, and it does nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }


}
