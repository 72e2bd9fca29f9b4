/*
 * Lets a logged-in user redeem a coupon with a code typed into etText. The submit button is
 * enabled only while the field holds text. loadData checks again for an empty code and for a
 * stored student id, then posts the code, the id and type "0" through getHhm. On a 200 reply it
 * toasts the server message, posts CouponEvent(COUPON_DATA) so the coupon list rebuilds, and
 * closes; other replies and network failures only toast. initView registers the activity on the
 * default EventBus and onDestroy unregisters it.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.core.event.CouponEvent
import com.braviro.BraviRoApp.feture.coupon.CouponProvider
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils

import kotlinx.android.synthetic.main.activity_coupon_redemptionn.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//兑换码兑换优惠券界面
class CouponRedemptionActivity : BaseActivity() {
    private lateinit var mCouponProvider: CouponProvider
    override fun initView() {
        tv_title.text = "兑换优惠券"
        iv_back.setOnClickListener(this)
        mSubmitBtn.setOnClickListener(this)
        //注册event
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_coupon_redemptionn
    }

    override fun initListener() {
        etText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text disables submit; any character, even a space, enables it.
                mSubmitBtn.isEnabled = s.toString().length > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    override fun initData() {
        mCouponProvider = CouponProvider()
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            com.baijiayun.live.ui.R.id.iv_back -> {
                finish()
            }
            R.id.mSubmitBtn -> {
                loadData()
            }
        }
    }

    private fun loadData() {
        // This check repeats the button rule so that any direct call to loadData still refuses an
        // empty code.
        if (etText.text.toString().isEmpty()){
            ToastUtils.toastShowLong(this, "优惠券激活码不能为空")
            return
        }
        if (UserUtils.getStuId(this).isNullOrEmpty()) {
            ToastUtils.toastShowShort(this, "您还未登录，请登录后再试")
            return
        }
        // LinkedHashMap keeps the insertion order offlineCode, stuId, type for createRequestBody.
        val map = LinkedHashMap<String, Any?>()
        map["offlineCode"] = etText.text.toString()  //优惠券CODE
        map["stuId"] = UserUtils.getStuId(this)        //学生ID
        map["type"] = "0"
        val body = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager().getHhm(body).enqueue(object : Callback<Mobile<Any?>?> {
            override fun onResponse(call: Call<Mobile<Any?>?>, response: Response<Mobile<Any?>?>?) {
                // A null response or body does not equal 200, so it falls to the else toast with
                // its empty-string fallback.
                if (response?.body()?.code == 200) {
                    ToastUtils.toastShowLong(this@CouponRedemptionActivity, response.body()!!.message)
                    // Posted before finish so the COUPON_DATA subscriber in CouponActivity
                    // rebuilds its tabs and shows the new coupon.
                    EventBus.getDefault().post(CouponEvent(ConstantUtils.COUPON_DATA))
                    finish()
                } else {
                    ToastUtils.toastShowShort(this@CouponRedemptionActivity, response?.body()?.message ?: "")
                }
            }

            override fun onFailure(call: Call<Mobile<Any?>?>, t: Throwable) {
                ToastUtils.toastShowLong(this@CouponRedemptionActivity, "网络连接失败")
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);//解绑event
        }
    }

}
