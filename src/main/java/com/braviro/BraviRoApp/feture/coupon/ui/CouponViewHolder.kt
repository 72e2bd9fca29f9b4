/*
 * Caches the child views of one coupon row for a RecyclerView, including getCouponBtn and a
 * right-hand RelativeLayout. Views are found by id once, when the holder is built, so binding a
 * recycled row only changes their content.
 */
package com.braviro.BraviRoApp.feture.coupon.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.braviro.BraviRoApp.R

class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var typeTextView: TextView
    lateinit var priceTextView: TextView
    lateinit var couponNameTextView: TextView
    lateinit var couponDateTextView: TextView
    /**
     * Declared as a TextView, so the element behind getCouponBtn in the layout must be a TextView
     * or a subclass of it.
     */
    lateinit var getCouponBtn: TextView
    lateinit var leftLayout: LinearLayout
    lateinit var ruleTextView: TextView
    lateinit var rightLayout: RelativeLayout
    lateinit var ivDown: ImageView
    lateinit var dashView: View

    /**
     * Assigns all ten lateinit fields up front, so an adapter can read any of them right after
     * construction. The layout passed in must define every one of these ids.
     */
    init {
        typeTextView = itemView.findViewById<TextView>(R.id.typeTextView)
        priceTextView = itemView.findViewById<TextView>(R.id.priceTextView)
        couponNameTextView = itemView.findViewById<TextView>(R.id.couponNameTextView)
        couponDateTextView = itemView.findViewById<TextView>(R.id.couponDateTextView)
        getCouponBtn = itemView.findViewById<TextView>(R.id.getCouponBtn)
        leftLayout = itemView.findViewById<LinearLayout>(R.id.leftLayout)
        ruleTextView = itemView.findViewById<TextView>(R.id.ruleTextView)
        rightLayout = itemView.findViewById<RelativeLayout>(R.id.rightLayout)
        ivDown = itemView.findViewById<ImageView>(R.id.ivDown)
        dashView = itemView.findViewById<View>(R.id.dashView)
    }
}
