/*
 * Shows the details of one payment record, passed in the intent under "datas" as a serialized
 * record bean. The labels are filled with the class, schedule, price breakdown, order numbers and
 * timestamps. setContentView supplies the layout, initView sets the title and back button, and
 * initData binds the bean's fields to that layout's views, hiding the order-number rows that have
 * no value.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ForThePaymentBean
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.core.beGone
import kotlinx.android.synthetic.main.activity_view_details.*

class ViewDetailsActivity : BaseActivity() {
    override fun initView() {
        setTitle("查看详情")
        isVisibleBack(true)
    }

    override fun initData() {
        // The extra must be present and be this record type: the non-null cast throws on a missing
        // or different value, before any label is touched.
        val bean = intent.getSerializableExtra("datas")as ForThePaymentBean.RecordsListBean
        if (bean!=null){
           if (!bean.seasonName.isNullOrEmpty()){
               // Only the first character of the season name becomes the tag; for example,
               // "Spring" gives "S". The empty check above keeps substring(0,1) from throwing on
               // "".
               tv_tag.text = bean.seasonName?.substring(0,1)
           }
            // Background and text colour are both chosen from seasonStyle, and they are applied
            // even when the season name is empty and the tag keeps its layout text.
            tv_tag.background = StyleData.getSeasonShape(bean.seasonStyle)
            tv_tag.setTextColor(StyleData.getSeasonTextColor(bean.seasonStyle))
            tv_gradeName.text = bean.className
            tv_studentId.text = bean.classNo
            tv_time.text = "${bean.openDate}-${bean.endDate}"
            tv_dayTime.text = bean.classStartTime
            tv_address.text = bean.campusName
            tv_name.text = bean.teacherName

            tvShouldpay.text = "¥"+bean.classOldPrice
            tv_material.text = "¥"+bean.bookOldPrice
            // Each discount gets a "-¥" prefix, so it reads as a deduction from the class and book
            // prices shown above it.
            tv_preferential.text = "-¥"+bean.discountPrice

            tv_preferentialActivity?.text = "-¥"+bean.discountActPrice
            tv_preferentialToUse.text = "-¥"+bean.accCardCost

            tv_money.text = "¥"+bean.payPrice


            // A missing merchant order number removes the row instead of leaving an empty label;
            // the order id below is handled the same way.
            if (bean.outTradeNo.isNullOrEmpty()) {
                tv_merchantsOrder.beGone();
            } else {
                tv_merchantsOrder.text = "商户订单号：${bean.outTradeNo}";
            }
            if (bean.orderId.isNullOrEmpty()) {
                tv_orderNumber.beGone()
            } else {
                tv_orderNumber.text = "订单编号：${bean.orderId ?: ""}";
            }
            // Only the codes "0" to "4" set the payment-method label. A null payType or any other
            // code fails every equals check, so the layout's own text stays.
            if (bean.payType.equals("0")){
                tvMethodOfPayment.text = "支付方式：微信支付"
            }else if (bean.payType.equals("1")){
                tvMethodOfPayment.text = "支付方式：微信支付"
            }else if (bean.payType.equals("2")){
                tvMethodOfPayment.text = "支付方式：微信支付"
            }else if (bean.payType.equals("3")){
                tvMethodOfPayment.text = "支付方式：微信支付"
            }else if (bean.payType.equals("4")){
                tvMethodOfPayment.text = "支付方式：微信支付"
            }
            tv_payCreate.text = "创建时间：${bean.createTime}"
            tv_payTime.text = "支付时间：${bean.payTime}"
        }

    }

    override fun initListener() {
    }

    override fun onClick(v: View?) {
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_view_details
    }
}
