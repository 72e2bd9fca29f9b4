/*
 * Holds references to the thirteen child views of one coupon list row, so a RecyclerView adapter
 * can fill them on bind without searching the view tree each time. Every lookup runs once, in the
 * constructor, against the row view passed in. The properties are lateinit, but each is assigned
 * before the holder can be used.
 */
package com.braviro.BraviRoApp.feture.coupon.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.braviro.BraviRoApp.R

class MyCouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var typeTextView: TextView
    lateinit var priceTextView: TextView
    lateinit var couponNameTextView: TextView
    lateinit var couponDateTextView: TextView
    lateinit var ruleTextView: TextView
    lateinit var getCouponBtn: TextView
    lateinit var leftLayout: LinearLayout
    lateinit var rightLayout: RelativeLayout
    lateinit var ivDown: ImageView
    lateinit var ivState: ImageView
    lateinit var dashView: View
    lateinit var tvForwarding: TextView
    lateinit var tvPromoCode: TextView


    /**
     * The ids are looked up only inside itemView, so the layout inflated for each row must contain
     * all thirteen of them for every property to be set.
     */
    init {
        typeTextView = itemView.findViewById(R.id.typeTextView)
        priceTextView = itemView.findViewById(R.id.priceTextView)
        couponNameTextView = itemView.findViewById(R.id.couponNameTextView)
        couponDateTextView = itemView.findViewById(R.id.couponDateTextView)
        ruleTextView = itemView.findViewById(R.id.ruleTextView)
        getCouponBtn = itemView.findViewById(R.id.getCouponBtn)
        leftLayout = itemView.findViewById(R.id.leftLayout)
        rightLayout = itemView.findViewById(R.id.rightLayout)
        ivDown = itemView.findViewById(R.id.ivDown)
        ivState = itemView.findViewById(R.id.ivState)
        dashView = itemView.findViewById(R.id.dashView)
        tvForwarding = itemView.findViewById(R.id.tvForwarding)
        tvPromoCode = itemView.findViewById(R.id.tvPromoCode)

    }
}
