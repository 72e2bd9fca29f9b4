/*
 * Shows a full-screen, bottom-anchored dialog that describes one coupon and offers two share rows.
 * The constructor only stores the coupon and the listener. onCreate inflates the layout and fills
 * it from the coupon. It also loads the coupon's style image in the background and wires the
 * clicks. Both share rows pass the tapped view to the same OnDialogClickListener, so the caller
 * tells them apart by view id. Tapping rl_room dismisses the dialog.
 */
package com.braviro.BraviRoApp.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MyCouponData

class CouponRedemptionDialog : Dialog {


    private var data: MyCouponData? = null
    private var mContext: Context? = null
    private var onClickListener: OnDialogClickListener? = null

    interface OnDialogClickListener {
        fun onClick(view: View)
    }

    constructor(context: Context,data: MyCouponData,onClickListener: OnDialogClickListener): super(context, R.style.DialogBackgroundNull){

        mContext = context
        this.onClickListener = onClickListener
        this.data = data
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

       var view: View = View.inflate(context, R.layout.item_customdialog_share, null)

        var leftLayout: LinearLayout = view.findViewById(R.id.leftLayout) as LinearLayout
        var priceTextView: TextView = view.findViewById(R.id.priceTextView) as TextView
        var couponNameTextView: TextView = view.findViewById(R.id.couponNameTextView) as TextView
        var promoCodeTextView: TextView = view.findViewById(R.id.tvPromoCode) as TextView
        var couponDateTextView: TextView = view.findViewById(R.id.couponDateTextView) as TextView
        var rl_room: RelativeLayout = view.findViewById(R.id.rl_room) as RelativeLayout

        var llWeChat: LinearLayout = view.findViewById(R.id.llWeChat) as LinearLayout
        var llWeChatFrient: LinearLayout = view.findViewById(R.id.llWeChatFrient) as LinearLayout

        rl_room.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                dismiss()
            }

        })




        // Glide loads appDiscountStyle as a Bitmap in the background. When the image arrives, it
        // becomes the left layout's background. That is applied only on API 16 and above, so on
        // older devices the layout keeps its own background.
        Glide.with(mContext).load(data?.appDiscountStyle).asBitmap().into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                var bitmap: Bitmap? = resource
                var drawable: Drawable = BitmapDrawable(bitmap)
                if (Build.VERSION.SDK_INT >= 16) {
                    leftLayout.background = drawable
                }
            }

        })

        // Keeps only the text before the first dot, so an amount of 20.5 shows as 20.
        priceTextView.text=data?.appDiscountTemplateMoney.toString().split(".")[0]
        couponNameTextView.text=data?.appDiscountTemplateName ?: ""

        promoCodeTextView.text="激活码："+data?.appDiscountCode
        // Each time keeps its first ten characters, so a non-null time must be at least ten long.
        // A null time leaves its side empty, but the separator is still shown.
        couponDateTextView.text=(data?.appDiscountStartTime?.substring(0,10) ?: "")+"至"+(data?.appDiscountEndTime?.substring(0,10) ?: "")

        llWeChat.setOnClickListener {
            if (it != null && onClickListener != null){
                onClickListener?.onClick(it)
            }

        }
        llWeChatFrient.setOnClickListener {
            if (it != null && onClickListener != null){
                onClickListener?.onClick(it)
            }
        }

        setContentView(view)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        // The window sits at the bottom but is stretched to full width and height. Touching
        // outside it or pressing back cancels the dialog.
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

    }



}
