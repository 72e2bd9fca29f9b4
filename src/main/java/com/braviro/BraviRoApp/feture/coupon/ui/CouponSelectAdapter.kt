/*
 * Lists the coupons offered for one cart item and lets the user choose among them. Each choice is
 * stored in the bean's isSelect flag, not in the adapter. The list is typed Any, and each item is
 * cast to CouponOrderBean when bound. Binding sets the texts, the foldable notes through bindRule
 * and the check icon. A tap on the left area or the icon goes to select, which applies the overlay
 * and activity rules and then redraws the whole list.
 */
package com.braviro.BraviRoApp.feture.coupon.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.feture.coupon.bean.CouponOrderBean
import com.braviro.BraviRoApp.utils.ToastUtils

/**
 * Coupons for one cart item. A tap toggles isSelect on the bean; a coupon that cannot overlay
 * clears the other choices. Without canUseWithAct only the activity's own coupons can be chosen.
 */
class CouponSelectAdapter(
    private val context: Context,
    private val list: ArrayList<Any>,
    private val price: Double,
    private val canUseWithAct: Boolean
) : RecyclerView.Adapter<CouponSelectViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponSelectViewHolder =
        CouponSelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon_select, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: CouponSelectViewHolder, position: Int) {
        val data = list[position] as CouponOrderBean
        holder.typeTextView.text = data.couponType
        // A rate coupon shows what it saves on this item's price.
        val money = if (data.appDiscountTemplateType == 1) price - data.getRate(price) else data.appDiscountTemplateMoney
        // %.0f rounds to a whole number with no decimals; for example, 59.6 shows as 60.
        holder.priceTextView.text = String.format("%.0f", money)
        holder.couponNameTextView.text = data.appDiscountTemplateName ?: ""
        holder.couponDateTextView.text = data.startAndEndTimeStr
        holder.tvPromoCode.text = data.appDiscountCode ?: ""
        holder.ruleTextView.text = "使用说明:\n" + (data.appDiscountTemplateDesc ?: "")
        bindRule(holder.ruleTextView, holder.dashView, holder.ivDown, data.isExpand) {
            data.isExpand = !data.isExpand
            notifyDataSetChanged()
        }
        holder.checkImageView.setImageResource(if (data.isSelect) R.drawable.icon_student_checked else R.drawable.icon_student_unchecked)
        holder.leftLayout.setOnClickListener { select(data) }
        holder.checkImageView.setOnClickListener { select(data) }
    }

    private fun select(data: CouponOrderBean) {
        // The activity and overlay rules apply only when choosing a coupon; deselecting one is
        // always allowed.
        if (!data.isSelect) {
            if (!canUseWithAct && data.appDiscountTemplateActId.isNullOrEmpty()) {
                ToastUtils.toastShowShort(context, "该课程参与的活动不能使用此优惠券")
                return
            }
            val others = list.filterIsInstance<CouponOrderBean>().filter { it.isSelect }
            // If the new coupon, or any coupon already chosen, cannot overlay, all the others are
            // cleared first. For example, with overlayable A and B chosen, tapping overlayable C
            // keeps all three, but tapping non-overlayable D leaves only D.
            if (!data.canOverlay() || others.any { !it.canOverlay() }) others.forEach { it.isSelect = false }
        }
        // The toggle runs after any clearing, so a second tap on a chosen coupon simply deselects
        // it.
        data.isSelect = !data.isSelect
        notifyDataSetChanged()
    }
}
