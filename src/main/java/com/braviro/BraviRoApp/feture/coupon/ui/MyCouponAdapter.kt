/*
 * Shows a user's coupons for one status and chooses each row's controls from that status. Binding
 * fills in the price, name, dates, code and notes. The notes fold and unfold through bindRule,
 * which this file also supplies to the coupon selection list; the expanded state is kept on each
 * bean. Unused rows show a use button that runs the callback. Used and expired rows show a stamp
 * image instead. Unused gift coupons with a share link also get a WeChat forward button.
 */
package com.braviro.BraviRoApp.feture.coupon.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MyCouponData
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.share.ShareFactory
import com.braviro.BraviRoApp.core.share.SharePLatform

/**
 * My coupons for one status (0 unused, 1 used, 2 expired). Unused ones offer "立即使用" (the
 * callback) and gift coupons can be forwarded on WeChat.
 */
class MyCouponAdapter(
    private val context: Context,
    private val list: ArrayList<MyCouponData>,
    private val status: Int,
    private val useCallBack: () -> Unit
) : RecyclerView.Adapter<MyCouponViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCouponViewHolder =
        MyCouponViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_coupon, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: MyCouponViewHolder, position: Int) {
        val data = list[position]
        holder.typeTextView.text = data.couponTypeDesc
        // A rate coupon's rate is divided by 10, so a rate of 85 shows as 8.5折; other coupon types
        // show the money rounded to a whole number.
        holder.priceTextView.text = if (data.appDiscountTemplateType == 1) "${data.appDiscountTemplateRate / 10.0}折"
                else String.format("%.0f", data.appDiscountTemplateMoney)
        holder.couponNameTextView.text = data.appDiscountTemplateName ?: ""
        holder.couponDateTextView.text = data.startAndEndTimeStr
        holder.tvPromoCode.text = data.appDiscountCode ?: ""
        holder.ruleTextView.text = "使用说明:\n" + (data.appDiscountDesc ?: "")
        bindRule(holder.ruleTextView, holder.dashView, holder.ivDown, data.isExpand) {
            data.isExpand = !data.isExpand
            notifyDataSetChanged()
        }
        if (status == 0) {
            // Each branch sets visibility both ways, because a recycled holder keeps the state of
            // the row it showed before.
            holder.ivState.beGone()
            holder.getCouponBtn.beVisible()
            // The callback takes no coupon, so every use button does the same thing.
            holder.getCouponBtn.setOnClickListener { useCallBack() }
        } else {
            holder.getCouponBtn.beGone()
            holder.ivState.beVisible()
            // Status 1 shows one image; any other non-zero status, such as 2, shows the other.
            holder.ivState.setImageResource(if (status == 1) R.drawable.icon_coupon_not_used else R.drawable.icon_coupon_not_valid)
        }
        // The share link is checked as non-empty here, which is what the !! in the click below
        // relies on.
        if (status == 0 && data.isGiftCoupon && !data.appDiscountShare.isNullOrEmpty()) {
            holder.tvForwarding.beVisible()
            holder.tvForwarding.setOnClickListener {
                // getPlatForm may return null, and the tap then does nothing.
                ShareFactory.getPlatForm(context, SharePLatform.TYPE_WECHAT)?.shareCoupon("", data.appDiscountTemplateName,
                        "送你一张优惠券", data.appDiscountShare!!, SharePLatform.SHARE_TYPE_SESSION)
            }
        } else {
            holder.tvForwarding.beGone()
        }
    }
}

/** A coupon row's usage notes: shown with the dashed line and an up arrow when expanded; the arrow toggles them. */
internal fun bindRule(rule: View, dash: View, ivDown: ImageView, expanded: Boolean, toggle: () -> Unit) {
    // The rule text and the dashed line always share one state. The arrow's click only calls
    // toggle, so changing the state and redrawing are left to the caller.
    if (expanded) { rule.beVisible(); dash.beVisible() } else { rule.beGone(); dash.beGone() }
    ivDown.setImageResource(if (expanded) R.drawable.icon_last_gray else R.drawable.icon_next_gray)
    ivDown.setOnClickListener { toggle() }
}
