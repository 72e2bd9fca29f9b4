/*
 * Shows the result of a payment from the boolean KEY_PAY_SUCCESS extra, setting the title,
 * message, icon and action button for success or failure. The support phone number comes from a
 * preference cache, or from ServiceHomeProvider when the cache is empty. The back arrow and the
 * system back button both go through finishActivity, which reads mPayStatus, so initView must set
 * that field before either can be used.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.feture.service_home.ServiceHomeProvider
import kotlinx.android.synthetic.main.activity_pay_result.*

class PayResultActivity : BaseActivity() {
    override fun initData() {

    }

    companion object {
        const val KEY_PAY_SUCCESS = "KEY_PAY_SUCCESS"
        const val KEY_GET_RULE = "KEY_GET_RULE"
    }

    private var mPayStatus = false
    private var serviceProvider: ServiceHomeProvider? = null
    // On success, returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which drops activities
    // stacked above an existing MainActivity. On failure, it reopens order confirmation with
    // KEY_GET_RULE=true.
    private fun finishActivity() {
        if (mPayStatus) {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } else {
            val intent = Intent(this, ShoppingConfirmOrderActivity::class.java)
            intent.putExtra(KEY_GET_RULE, true)
            startActivity(intent)
            finish()
        }
    }

    override fun initListener() {
    }

    override fun onBackPressed() {
        finishActivity()
    }

    override fun onClick(v: View?) {

    }


    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_pay_result
    }

    override fun initView() {
        serviceProvider = ServiceHomeProvider()
        // An empty or missing "PhoneNumber" in the "JuRenApp" preferences triggers a provider
        // fetch. Otherwise the cached value is shown directly.
        if (SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", "").isNullOrEmpty()) {
            // The first callback is empty. The second receives the fetched value s and writes it
            // into tvPhone, if that view exists.
            serviceProvider?.getPhoneNumber(this, {

            }, {
                s ->
                findViewById<TextView?>(R.id.tvPhone)?.text= "$s"
            })
        }else findViewById<TextView?>(R.id.tvPhone)?.text= SPUtils.getStringPreference(this, "JuRenApp", "PhoneNumber", "")
        // The success title is set before the status is read; each branch below then sets the
        // final title.
        setTitle("支付成功")
        isVisibleBack(true)
        iv_back.setOnClickListener { finishActivity() }
        //支付状态
        mPayStatus = intent.getBooleanExtra(KEY_PAY_SUCCESS, false)
        if (mPayStatus) {
            setTitle("支付成功")
            describeTextView.setText("支付成功")
            rePayTextView.text = "如遇高峰时段报名，已购课程显示可能会存在延时，请稍后查看。"
            imgPayStatus.setImageResource(R.drawable.icon_pay_success)


            // On success, the button opens RefundActivity with "data" = 1 and closes this screen.
            tvPaySuccess.setOnClickListener {
                val intent = Intent(this, RefundActivity::class.java)
                intent.putExtra("data",1)
                startActivity(intent)
                finish()
            }

        } else {
            setTitle("支付失败")
            describeTextView.setText("支付失败")
            imgPayStatus.setImageResource(R.drawable.icon_pay_fail)
            rePayTextView.text = "如未打开微信或未完成支付，请点击【重新支付】"
            tvPaySuccess.text = "重新支付"


            // On failure, the button retries payment by going back to order confirmation, the same
            // as finishActivity's failure path.
            tvPaySuccess.setOnClickListener {
                val intent = Intent(this, ShoppingConfirmOrderActivity::class.java)
                intent.putExtra(KEY_GET_RULE, true)
                startActivity(intent)
                finish()
            }
        }
    }
}
