/*
 * Lets the user pick coupons for one cart item and returns the picks to the calling activity as a
 * result. The companion launcher packs the class id, the price, the usable activity id, this
 * item's current picks and the picks made on other items into the intent. initView reads those
 * extras and binds the adapter to mDataList. initData loads the rules link and the coupon list,
 * and getCouponData filters the server list into mDataList. Whether the user leaves by the back
 * arrow or the back key, setResult gathers every entry whose isSelect flag is set. mCouponProvider
 * is assigned in initData, before any path that calls getCouponData.
 */
package com.braviro.BraviRoApp.feture.coupon.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.PrivacyPolicyBean
import com.braviro.BraviRoApp.core.event.CouponEvent
import com.braviro.BraviRoApp.feture.coupon.CouponProvider
import com.braviro.BraviRoApp.feture.coupon.bean.CouponOrderBean
import com.braviro.BraviRoApp.ui.activity.BaseActivity
import com.braviro.BraviRoApp.ui.activity.CouponRedemptionActivity
import com.braviro.BraviRoApp.ui.activity.WebViewActivity
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils

import kotlinx.android.synthetic.main.activity_coupon_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CouponSelectActivity : BaseActivity() {

    companion object {
        const val KEY_CART_COUPON_TOTLE_LIST = "KEY_CART_COUPON_TOTLE_LIST"
        const val KEY_CART_COUPON_CURRENT_SELCT = "KEY_CART_COUPON_CURRENT_SELCT"
        private const val KEY_CART_PRICE = "KEY_CART_PRICE"
        private const val KEY_CLASS_ID = "KEY_CLASS_ID"
        const val KEY_CART_ITEM_ID = "KEY_CART_ITEM_ID"
        const val KEY_CAN_USE_ACTID = "KEY_CAN_USE_ACTID"
        const val KEY_CAN_COUPON_WITH_ACT="KEY_CAN_COUPON_WITH_ACT"

        const val KEY_DISCOUNT_IDS = "KEY_DISCOUNT_IDS"
        /**
         * The context is cast to Activity, so any other Context throws ClassCastException.
         * totleList is the set of coupons already chosen on other cart items, and
         * currentSelectList is this item's own earlier picks.
         */
        fun startCouponSelectActivityForResult(
                context: Context,
                classId: String,
                cartItemId: String,
                currentSelectList: ArrayList<CouponOrderBean>,
                totleList: ArrayList<CouponOrderBean>,
                price: Double,
                canAddActID: String,
                requestCode: Int,
                canCouponWithAct:Boolean
        ) {
            val intent = Intent(context, CouponSelectActivity::class.java)
            intent.putExtra(KEY_CLASS_ID, classId)
            intent.putExtra(KEY_CART_PRICE, price)
            intent.putExtra(KEY_CART_COUPON_TOTLE_LIST, totleList)
            intent.putExtra(KEY_CART_ITEM_ID, cartItemId)
            intent.putExtra(KEY_CAN_USE_ACTID, canAddActID)
            intent.putExtra(KEY_CART_COUPON_CURRENT_SELCT, currentSelectList)
            intent.putExtra(KEY_CAN_USE_ACTID, canAddActID)
            intent.putExtra(KEY_CAN_COUPON_WITH_ACT,canCouponWithAct)

            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var mClassId: String
    private var mCurrentPrice: Double = 0.0
    /**
     * Only used to preset isSelect, so that coupons picked on an earlier visit to this item show
     * as chosen.
     */
    private var mCurrentCardSelectList: List<CouponOrderBean>? = null
    /**
     * Any coupon in this list is removed from the offer, and for types "1" and "4" its whole type
     * is removed too.
     */
    private var mSelectListExceptCurrentList: List<CouponOrderBean>? = null

    private var mCouponAdapter: CouponSelectAdapter? = null
    private lateinit var mCartItemId: String
    private lateinit var mCouponProvider: CouponProvider
    private var mCanUseActID: String = "NONE"
    private var mCanCouponWithAct: Boolean = true


    /**
     * Runs on the main thread and reloads the list only when the event message equals COUPON_DATA.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenValid(event: CouponEvent) {
        if (event.msg == ConstantUtils.COUPON_DATA) getCouponData()
    }


    override fun initView() {
        tv_right.text = "优惠规则"
        tv_right.visibility = View.VISIBLE
        mClassId = intent.getStringExtra(KEY_CLASS_ID)
        mCartItemId = intent.getStringExtra(KEY_CART_ITEM_ID)
        mSelectListExceptCurrentList = intent
                .getParcelableArrayListExtra<CouponOrderBean>(KEY_CART_COUPON_TOTLE_LIST)
        mCurrentCardSelectList = intent
                .getParcelableArrayListExtra<CouponOrderBean>(KEY_CART_COUPON_CURRENT_SELCT)
        mCurrentPrice = intent.getDoubleExtra(KEY_CART_PRICE, 0.00)
        mCanUseActID = intent.getStringExtra(KEY_CAN_USE_ACTID)
        mCanCouponWithAct=intent.getBooleanExtra(KEY_CAN_COUPON_WITH_ACT,true)

        Log.e("mCanUseActID", mCanUseActID.toString())

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The adapter gets the mDataList instance itself, so getCouponData refills that same list
        // in place and calls notifyDataSetChanged rather than assigning a new list.
        mCouponAdapter = CouponSelectAdapter(this, mDataList, mCurrentPrice,mCanCouponWithAct)
        recyclerView.adapter = mCouponAdapter
    }

    override fun initListener() {
        tv_right.setOnClickListener(this)
        tvCouponRedemption.setOnClickListener(this)
        // Retry after a failed or empty load repeats the same query.
        statusView.setOnRetryClickListener({ getCouponData() })
    }

    override fun initData() {
        setTitle("使用优惠券")
        iv_back.setOnClickListener {
            setResult()
            finish()
        }

        // mCouponProvider is lateinit and must be assigned before getCouponData runs, or that call
        // throws UninitializedPropertyAccessException.
        getCouponWeb()
        mCouponProvider = CouponProvider()
        getCouponData()
    }

    private var mDataList = ArrayList<Any>()
    private fun getCouponData() {
        // Copies the inherited mUserID into a local that has the same name.
        val mUserID = mUserID
        mCouponProvider.queryCouponsForOrderItem(
                mUserID,
                mClassId,
                dataSucCallBack = { data ->
                    mDataList.clear()
                    val sameTypeWithSelectList = ArrayList<Any>()

                    //删除已在其他项选用的优惠券；类型为 1 或 4 时删除所有同类型的优惠券
                    data.forEach {
                        // For each fetched coupon that was already picked on another item, its
                        // removals are collected here and all deleted in one pass after the loop.
                        // Example: suppose another item took coupon A of type "1", and the server
                        // returns A (type 1), B (type 1) and C (type 4). Then A and B are
                        // collected and removed, and C stays. For any other type, only the
                        // matching coupon itself is dropped.
                        if (it is CouponOrderBean) {
                            mSelectListExceptCurrentList?.forEach { couponSelect ->
                                if (it.appDiscountId == couponSelect.appDiscountId) {
                                    Log.e("info", "类型类型类型" + couponSelect.appDiscountType)
                                    when {
                                        couponSelect.appDiscountType == "1" -> {
                                            data.forEach {
                                                if (it is CouponOrderBean && it.appDiscountType == "1") {
                                                    sameTypeWithSelectList.add(it)
                                                }
                                            }
                                        }
                                        couponSelect.appDiscountType == "4" -> {
                                            data.forEach {
                                                if (it is CouponOrderBean && it.appDiscountType == "4") {
                                                    sameTypeWithSelectList.add(it)
                                                }
                                            }
                                        }
                                        else -> sameTypeWithSelectList.add(it)
                                    }
                                }
                            }
                        }
                    }
                    (data as ArrayList<Any>).removeAll(sameTypeWithSelectList)

                    data.forEach {
                        // Sets isSelect to true on coupons this item had already chosen. These
                        // show as checked and are returned by setResult unless they get
                        // unselected.
                        if (it is CouponOrderBean) {
                            mCurrentCardSelectList?.forEach { currentSelectedCard ->
                                if (it.appDiscountId == currentSelectedCard.appDiscountId) {
                                    it.isSelect = true
                                }
                            }
                        }
                    }
                    //剔除不属于当前可用活动的活动优惠券
                    val aCouponNeedRemove = ArrayList<Any>()

                    data.forEach {
                        // A coupon is kept when it has no template activity id, or when that id
                        // equals mCanUseActID. With mCanUseActID "NONE", every coupon tied to an
                        // activity is removed.
                        if (it is CouponOrderBean) {
                            if (it.appDiscountTemplateActId.isNullOrEmpty() || it.appDiscountTemplateActId == mCanUseActID) {
                            } else {
                                aCouponNeedRemove.add(it)
                                Log.e("mCanUseActID", " remove ---- "+it.appDiscountTemplateName)
                            }
                        }
                    }
                    data.removeAll(aCouponNeedRemove)



                    mDataList.addAll(data)

                    if (mDataList.isEmpty()) statusView.showEmpty(R.drawable.icon_coupon_empty, "没有可使用的优惠券", "", false)
                    else statusView.showContent()

                    mCouponAdapter?.notifyDataSetChanged()
                },
                dataFailCallBack = {
                    statusView.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
                })
    }

    /**
     * The rules page opens only once getCouponWeb has stored a non-empty link. Until then, or
     * after that request fails, tapping does nothing.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.tv_right -> {
                // 优惠规则
                if (coupon != null && !coupon.isNullOrEmpty()) {
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("url", coupon)
                    intent.putExtra("title", "优惠规则")
                    startActivity(intent)
                }
            }
            R.id.tvCouponRedemption -> startActivity(Intent(this,CouponRedemptionActivity::class.java))
        }
    }

    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * the selection.
     */
    override fun onBackPressed() {
        setResult()
        super.onBackPressed()
    }

    /**
     * Always reports RESULT_OK, with an empty list when nothing is selected. The selection is
     * whatever isSelect holds on the beans in mDataList at that moment.
     */
    private fun setResult() {
        val data = ArrayList<Any>()
        Log.e("setREsult", "-------------")

        mDataList.forEach {
            if (it is CouponOrderBean && it.isSelect) {
                data.add(it)
            }
        }

        var intent = Intent()
        intent.putExtra(KEY_DISCOUNT_IDS, data)
        // Echoes the cart item id back so the caller can tell which item the returned coupons
        // belong to.
        intent.putExtra(KEY_CART_ITEM_ID, mCartItemId)
        setResult(Activity.RESULT_OK, intent)
    }


    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_coupon_list
    }

    /**
     * Link to the coupon rules page. It stays null until getCouponWeb succeeds.
     */
    private var coupon: String? = null
    private fun getCouponWeb() {
        HttpUtils.getApiManager4().getPrivacyPolicy()
                .enqueue(
                        object : Callback<Mobile<PrivacyPolicyBean>> {
                            override fun onFailure(call: Call<Mobile<PrivacyPolicyBean>>, t: Throwable) {
                                ToastUtils.toastShowShort(this@CouponSelectActivity, "网络异常")
                            }

                            override fun onResponse(call: Call<Mobile<PrivacyPolicyBean>>?, response: Response<Mobile<PrivacyPolicyBean>>?) {
                                // A response counts as success only when the body code is 200. Any
                                // other code shows the server message as a toast, or an empty
                                // toast when the message is missing.
                                if (response?.body()?.code != null && response != null && response.body()?.code == 200) {
                                    val data = response.body()?.data
                                    if (data != null) {
                                        coupon = data.coupon_rule
                                    }

                                } else {
                                    ToastUtils.toastShowShort(this@CouponSelectActivity,
                                            if (response?.body()?.message != null)
                                                response.body()?.message!! else "")
                                }
                            }
                        }
                )
    }
}
