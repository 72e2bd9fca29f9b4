/*
 * Shows the coupons available for one class and lets a logged-in user receive them. initData reads
 * the class id and title from the launch intent and creates the provider. It then starts two
 * independent requests: one stores the rules page address in coupon, and the other fills
 * mDataList. mDataList is the same list object the adapter renders, so it is refilled in place and
 * followed by notifyDataSetChanged. Tapping an item's receive button opens login when no student
 * id is stored. Otherwise it asks the provider to receive that coupon and, on success, updates the
 * item and redraws the list.
 */
package com.braviro.BraviRoApp.feture.coupon.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.PrivacyPolicyBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.feture.coupon.CouponProvider
import com.braviro.BraviRoApp.ui.activity.BaseActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.WebViewActivity
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.umeng.analytics.MobclickAgent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @description: 优惠券列表
 * @name CouponListActivity
 */

class CouponListActivity : BaseActivity() {
    /** 优惠规则页面地址 */
    private var coupon: String? = null

    /**
     * Class id from the launch intent; it must be set in initData before getCouponData runs.
     */
    private lateinit var mClassId: String
    private lateinit var mCouponProvider: CouponProvider
    /**
     * Shared by reference with the adapter, so it is cleared and refilled, never reassigned; a new
     * list object would leave the adapter showing the old one.
     */
    private var mDataList = arrayListOf<Any>()
    private var mCouponAdapter: CouponListAdapter? = null

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_coupon_list
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvCouponRedemption).beGone()
        findViewById<TextView>(R.id.tv_right).text = "优惠规则"
        // Opens the rules page in a WebView screen only after getCouponWeb has stored a non-empty
        // address; before that, a tap only sends the analytics event.
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            MobclickAgent.onEvent(this, "63")
            if (!coupon.isNullOrEmpty()) {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", coupon)
                intent.putExtra("title", "优惠规则")
                startActivity(intent)
            }
        }

        // The retry control on the error state reruns the whole list request.
        findViewById<MultipleStatusView>(R.id.statusView).setOnRetryClickListener {
            getCouponData()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
        mCouponAdapter = CouponListAdapter(this, mDataList) {
            //  领取优惠券
            val stuId = UserUtils.getStuId(this)
            // A null or empty student id sends the user to login without requesting the coupon.
            if (stuId.isNullOrEmpty()) {
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)

            } else {
                // An item with no template id sends an empty string, and any error message from
                // the provider is shown as a toast.
                mCouponProvider.getOneCouponData(it.appDiscountTemplateId ?: "", mUserID,{ code, message ->
                    ToastUtils.toastShowShort(this, message)
                } ){
                    //领取成功
                    it.appDiscountActName
                    //更新数据 更新列表
                    it.lingqu = "1"
                    // The whole list is redrawn so the changed item's button text and enabled
                    // state are bound again.
                    mCouponAdapter?.notifyDataSetChanged()
                    ToastUtils.toastShowShort(this, "领取成功")
                }

            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mCouponAdapter
    }

    override fun initData() {
        val title = intent.getStringExtra(KEY_TITLE)
        setTitle(title)
        mClassId = intent.getStringExtra(KEY_CLASS_ID)
        // The provider must exist before either request below is made, and before any receive
        // button is tapped.
        mCouponProvider = CouponProvider()
        // The rules address and the coupon list load in parallel, and neither waits for the other.
        getCouponWeb()
        getCouponData()
    }
    private fun getCouponData() {
        // Any failure, whatever its code, shows the network error state with a retry label;
        // tapping it comes back here through the listener set in initView.
        mCouponProvider.getCouponAvailable(
            mUserID,
            mClassId, { dataList, message ->
                mDataList.clear()
                // Results replace the previous contents, so a retry does not duplicate items.
                mDataList.addAll(dataList)
                mCouponAdapter?.notifyDataSetChanged()
                // An empty result shows the provider's message as a toast and an empty state with
                // no retry label.
                if (mDataList.isEmpty()) {
                    toast(message)
                    findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_coupon_empty,"没有可使用的优惠券" ,"", false)
                } else {
                    findViewById<MultipleStatusView>(R.id.statusView).showContent()
                }
            }, { _, message ->
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile,"网络未连接，请检查您的网络设置" ,"点击刷新", true)
            }
        )

    }


    /**
     * 获取优惠券协议
     */
    private fun getCouponWeb() {
        HttpUtils.getApiManager4().getPrivacyPolicy()
            .enqueue(object : Callback<Mobile<PrivacyPolicyBean>> {
                override fun onFailure(call: Call<Mobile<PrivacyPolicyBean>>, t: Throwable) {
                    // A transport failure only toasts, and coupon stays null, so the rules button
                    // opens nothing.
                    ToastUtils.toastShowShort(this@CouponListActivity, "网络异常")
                }

                override fun onResponse(
                    call: Call<Mobile<PrivacyPolicyBean>>,
                    response: Response<Mobile<PrivacyPolicyBean>>
                ) {
                    // Only a body with code 200 updates coupon, and a null data leaves the
                    // previous value. Any other code toasts the server message, or an empty string
                    // when the body is missing.
                    if (response.body()?.code == 200) {
                        val data = response.body()?.data
                        if (data != null) {
                            coupon = data.coupon_rule
                        }
                    } else {
                        val message = response.body()?.message ?: ""
                        ToastUtils.toastShowShort(this@CouponListActivity, message)
                    }
                }
            })
    }

    override fun initListener() {

    }

    override fun onClick(v: View?) {

    }

    companion object {
        private const val KEY_CLASS_ID = "KEY_CLASS_ID"
        private const val KEY_TITLE = "KEY_TITLE"
        /**
         * Puts the extras that initData reads back under the same keys.
         */
        fun startCouponListActivity(context: Context, classId: String, title: String) {
            val intent = Intent(context, CouponListActivity::class.java)
            intent.putExtra(KEY_CLASS_ID, classId)
            intent.putExtra(KEY_TITLE, title)
            context.startActivity(intent)
        }
    }
}
