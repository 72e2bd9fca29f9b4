/*
 * Shows the user's coupons in three tabs and loads the address of the coupon rules page. initView
 * builds one CouponFragment per tab, with indexes 0 to 2 matching the titles, and ties the
 * ViewPager to the indicator. initData requests the rules address and wires the right-hand title
 * button. The address arrives asynchronously into coupon, and the button opens it in
 * WebViewActivity only once it is set. A CouponEvent carrying COUPON_DATA rebuilds every tab; the
 * redemption screen posts that event after a successful redemption.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.PrivacyPolicyBean
import com.braviro.BraviRoApp.core.event.CouponEvent
import com.braviro.BraviRoApp.fragment.CouponFragment
import com.braviro.BraviRoApp.ui.adapter.ViewPagerAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.indicator.IndicatorAdapter
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_coupon.*

import net.lucode.hackware.magicindicator.ViewPagerHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 优惠券列表
 */
class CouponActivity :BaseActivity() {
    /**
     * Rules page address filled by getCouponWeb; it stays null until a 200 reply with data
     * arrives.
     */
    private var coupon: String? = null
    private lateinit var fragmentList: List<Fragment>
    /**
     * Tab titles in the same order as the fragment indexes 0, 1, 2 that initView creates; the
     * adapter pairs them by position.
     */
    private var titleList: List<String> ?= mutableListOf("未使用", "已使用", "已过期")

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenValid(event: CouponEvent) {
        // Other CouponEvent messages are ignored; only COUPON_DATA rebuilds the fragments and the
        // adapter.
        if (event.msg == ConstantUtils.COUPON_DATA) {
            initView()
        }
    }

    override fun initView() {
        setTitle("优惠券")
        isVisibleBack(true)
        tv_right.text="优惠规则"
        fragmentList = mutableListOf(CouponFragment.newInstance(0), CouponFragment.newInstance(1), CouponFragment.newInstance(2))
        vp_coupon.adapter = ViewPagerAdapter(supportFragmentManager, titleList, fragmentList)
        magicIndicator.navigator = IndicatorAdapter(this, vp_coupon, 18.0f).commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp_coupon)
    }

    override fun initData() {
        getCouponWeb()
        tv_right.setOnClickListener(this)
    }

    // 获取优惠券相关页面
    private fun getCouponWeb() {
        HttpUtils.getApiManager4().getPrivacyPolicy().enqueue(object : Callback<Mobile<PrivacyPolicyBean>?> {
            override fun onResponse(call: Call<Mobile<PrivacyPolicyBean>?>, response: Response<Mobile<PrivacyPolicyBean>?>?) {
                val await1 : Mobile<PrivacyPolicyBean>?
                if (response?.body()?.code != null && response != null) {
                    await1 = response.body()
                    // Only code 200 sets coupon; any other code toasts the server message, or an
                    // empty string when there is none.
                    if (await1?.code == 200) {
                        val privacyPolicyBean : PrivacyPolicyBean?
                        privacyPolicyBean = response.body()?.data
                        if (privacyPolicyBean!=null) coupon = privacyPolicyBean.coupon_rule
                    }else{
                        ToastUtils.toastShowShort(this@CouponActivity, response.body()?.message?:"")
                    }
                }else{
                    ToastUtils.toastShowShort(this@CouponActivity, response?.body()?.message?:"")
                }
            }

            override fun onFailure(call: Call<Mobile<PrivacyPolicyBean>?>, t: Throwable) {

            }
        })
    }

    override fun initListener() {
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.tv_right) {
            MobclickAgent.onEvent(this, "152")
            // The analytics event above is logged on every tap, but with no rules address yet the
            // tap stops here.
            if (coupon == null || coupon!!.isEmpty()) return
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", coupon)
                .putExtra("title","优惠规则"))
        }
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_coupon
    }

}
