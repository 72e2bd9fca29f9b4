/*
 * Holds references to the child views of one coupon row in a RecyclerView list whose rows also
 * show a check image and a promo code. Each view is looked up by id once, when the holder is
 * built, so an adapter can bind a recycled row by setting these fields directly instead of
 * searching the view tree again.
 */
package com.braviro.BraviRoApp.feture.coupon.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.braviro.BraviRoApp.R

class CouponSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var typeTextView: TextView
    lateinit var priceTextView: TextView
    lateinit var couponNameTextView: TextView
    lateinit var couponDateTextView: TextView
    lateinit var ruleTextView: TextView
    lateinit var leftLayout: LinearLayout
    lateinit var checkImageView: ImageView
    lateinit var ivDown: ImageView
    lateinit var dashView: View
    lateinit var tvPromoCode: TextView

    /**
     * Runs during construction, so every field is set before an adapter can bind this holder. The
     * inflated row layout must contain each of these ids.
     */
    init {
        typeTextView = itemView.findViewById<TextView>(R.id.typeTextView)
        priceTextView = itemView.findViewById<TextView>(R.id.priceTextView)
        couponNameTextView = itemView.findViewById<TextView>(R.id.couponNameTextView)
        couponDateTextView = itemView.findViewById<TextView>(R.id.couponDateTextView)
        ruleTextView = itemView.findViewById<TextView>(R.id.ruleTextView)
        leftLayout = itemView.findViewById<LinearLayout>(R.id.leftLayout)
        checkImageView = itemView.findViewById<ImageView>(R.id.checkImageView)
        ivDown = itemView.findViewById<ImageView>(R.id.ivDown)
        // No type argument is given here; it is inferred from the declared View type of dashView.
        dashView = itemView.findViewById(R.id.dashView)
        tvPromoCode = itemView.findViewById<TextView>(R.id.tvPromoCode)
    }
}
