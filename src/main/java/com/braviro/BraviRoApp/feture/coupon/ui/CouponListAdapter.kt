/*
 * Renders each coupon as a card with amount, type, date range, name, expandable usage notes and a
 * receive button. The adapter keeps the list reference it is given, so the owner changes that list
 * in place and then calls a notify method. Receive taps go back through the constructor callback.
 * Expand taps flip the item's own isExpand flag and rebind every row.
 */
package com.braviro.BraviRoApp.feture.coupon.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.feture.coupon.CouponData
import com.braviro.BraviRoApp.utils.CommonUtil
import com.umeng.analytics.MobclickAgent

class CouponListAdapter(
    context: Context,
    list: List<Any>,
    getCouponCallBack: (data: CouponData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mContext: Context = context
    /**
     * Same object as the caller's list; assignment makes no copy.
     */
    private var mDataList: List<Any> = list
    private var mGetCouponCallBack: ((data: CouponData) -> Unit)? =
        getCouponCallBack
    private val mInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CouponViewHolder {
        val inflate =
            mInflater.inflate(R.layout.item_class_coupon, parent, false)
        return CouponViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item is cast to CouponData, and onCreateViewHolder ignores viewType and always
        // builds a CouponViewHolder.
        bindCouponData(holder as CouponViewHolder, mDataList[position] as CouponData)
    }

    /** 绑定数据类型 */
    private fun bindCouponData(holder: CouponViewHolder, data: CouponData) {
        val price = data.appDiscountTemplateMoney
        if (!price.isNullOrEmpty()) {
            // Keeps only the part before the first dot, so "50.00" shows as "50" and "50" stays
            // "50".
            holder.priceTextView.text = price.split(".")[0]
        } else {
            holder.priceTextView.text = ""
        }
        holder.typeTextView.text = data.getCouponTypeDesc()
        // Each time is cut to its first ten characters and the two are joined with 至; a null time
        // contributes an empty string.
        holder.couponDateTextView.text =
            "${data.appDiscountTemplateStartTime?.substring(0, 10) ?: ""}至${
                data.appDiscountTemplateEndTime?.substring(0, 10) ?: ""
            }"
        holder.couponNameTextView.text = data.appDiscountTemplateName ?: ""
        // Listeners are set on every bind so they capture the item currently shown in this
        // recycled holder.
        holder.ivDown.setOnClickListener {
            MobclickAgent.onEvent(mContext, "64")
            // The expanded state lives on the data item, not the holder, so it survives scrolling
            // and recycling.
            data.isExpand = !data.isExpand
            notifyDataSetChanged()
        }
        holder.getCouponBtn.setOnClickListener {
            // The callback is skipped while CommonUtil.isFastClick() reports a rapid repeat tap.
            if (!CommonUtil.isFastClick()) {
                mGetCouponCallBack?.invoke(data)
            }
        }
        if (data.isExpand) {
            holder.ruleTextView.beVisible()
            holder.ivDown.setImageResource(R.drawable.icon_last_gray)
            holder.dashView.beVisible()
        } else {
            holder.ruleTextView.beGone()
            holder.ivDown.setImageResource(R.drawable.icon_next_gray)
            holder.dashView.beGone()
        }
        holder.ruleTextView.text = "使用说明:\n" + data.appDiscountTemplateDesc
        // Both branches set the enabled state and colour, because a recycled holder may still
        // carry the other state from a previous item.
        if (data.canLingQu()) {
            holder.getCouponBtn.isEnabled = true
            holder.getCouponBtn.setTextColor(mContext.resources.getColor(R.color.color_11a556))
        } else {
            holder.getCouponBtn.isEnabled = false
            holder.getCouponBtn.setTextColor(mContext.resources.getColor(R.color.color_999999))
        }
        holder.getCouponBtn.text = data.getLingQuStatusStr()


    }

    override fun getItemViewType(position: Int): Int {
        // Returns 0 for CouponData and 1 for anything else.
        return if (mDataList[position] is CouponData) {
            0
        } else {
            1
        }
    }

}
