/*
 * Lays out understand-item cards at a width given by the caller, shows only each card's rounded
 * thumbnail, and opens the detail screen on tap. Width and a 10 dp right gap are reapplied on
 * every bind. Glide and the navigation both use the stored Activity.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.content.res.Resources
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespUnderStandChild
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.widgets.glide.GlideRoundTransform

class HomeUnderStandAdapter : BaseRecyclerAdapter<RespUnderStandChild> {
    /**
     * Item width in pixels applied to every row; only the four-argument constructor sets it,
     * otherwise it stays 0.
     */
    private var mWidth: Int = 0

    private var context: Activity? = null

    constructor(
            layoutId: Int,
            context: Activity
    ) : super(layoutId) {
        this.context = context

    }

    constructor(
            collection: Collection<RespUnderStandChild>,
            layoutId: Int,
            context: Activity,
            width: Int
    ) : super(collection, layoutId) {
        this.context = context
        this.mWidth = width
    }

    override fun onBindViewHolder(
            holder: SmartViewHolder,
            model: RespUnderStandChild?,
            position: Int
    ) {
        Log.e("info", "wwwa图片的宽度" + mWidth)
        //图片布局
        val llp = LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Converted at bind time so the gap between cards scales with screen density, e.g. 20 px
        // at density 2.0.
        llp.rightMargin = dp2px(10)
        holder.itemView.layoutParams = llp
        val imgUrl = model?.app_about_jr_thumb
        val riv_newsImg = holder.findViewById(R.id.riv_newsImg) as ImageView
        (holder.findViewById(R.id.tv_newsTitle) as TextView).visibility = View.GONE
        // CenterCrop runs before GlideRoundTransform, so the image is first cut to fill the view
        // and then its corners are rounded; icon_default shows while loading and on failure.
        Glide.with(context)
                .load(imgUrl)
                .error(R.drawable.icon_default)
                .placeholder(R.drawable.icon_default)
                .transform(
                        CenterCrop(context),
                        GlideRoundTransform(
                                context, 10
                        )
                )
                .into(riv_newsImg)
        // The listener is replaced on every bind, so a recycled view always opens the model it
        // currently shows.
        holder.findViewById(R.id.ll_item).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        context?.let {
                            model.let { it1 ->
                                SchemeNavigator.Companion.gotoInformationUnderStandDetail(
                                        it,
                                        it1!!
                                )
                            }
                        }
                    }
                }
        )
    }

    //dp转成具体的像素值
    private fun dp2px(dp: Int): Int {
        // Uses the system display metrics rather than the Activity's, and toInt truncates, so 10
        // dp at density 1.33 gives 13 px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                Resources.getSystem().displayMetrics
        ).toInt()
    }
}
