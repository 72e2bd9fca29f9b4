/*
 * Lays out each activity/news entry as a fixed-width card in a horizontal row, loads its cover
 * image with rounded corners, shows its title, and opens the detail screen on tap. Both
 * constructors keep the hosting Activity, which Glide and navigation reuse on every bind. Only the
 * four-argument constructor sets the card width.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespActivity
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.widgets.ImageView.RoundImageView
import com.braviro.BraviRoApp.widgets.glide.GlideRoundTransform

class ActivityAdapter : BaseRecyclerAdapter<RespActivity.RespActivityChild> {


    /**
     * Card width in pixels applied to every item; stays 0 when the two-argument constructor is
     * used.
     */
    private var mWidth:Int = 0
    private lateinit var context:Activity

    constructor(layoutId: Int, context: Activity) : super(layoutId) {
        this.context = context
    }

    constructor(
        collection: Collection<RespActivity.RespActivityChild>,
        layoutId: Int,
        context: Activity,
        width:Int
    ) : super(collection, layoutId) {
        this.context = context
        mWidth = width
    }

    override fun onBindViewHolder(holder: SmartViewHolder, model: RespActivity.RespActivityChild, position: Int) {
        val riv_newsImg = holder.findViewById<RoundImageView>(R.id.riv_newsImg)

        // Replaces the item's layout params on each bind so every card gets the same width and
        // content height, with a 10dp gap on its right.
        holder.itemView.layoutParams = LinearLayout.LayoutParams (mWidth,LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            rightMargin = dp2px(10)
        }

        // The same default icon shows while loading and on failure; the image is center-cropped
        // first so the corner rounding (12) applies to the cropped bitmap.
        Glide.with(context)
                .load(model.app_news_cover_img)
                .error(R.drawable.icon_default)
                .placeholder(R.drawable.icon_default)
                .transform(CenterCrop(context),GlideRoundTransform(context,12))
                .into(riv_newsImg)

        holder.text(R.id.tv_newsTitle, model.app_news_title)

        holder.findViewById<View>(R.id.ll_item).setOnClickListener {
            val productProvider = ProductProvider()
            // A missing news id is sent as an empty string, so the read-count call is still made
            // before navigating.
            productProvider.setReadInc(model.app_news_id ?: "")
            context?.let {
                SchemeNavigator.gotoInformationActivityDetail(context, model)
            }
        }
    }

    /**
     * Converts dp to pixels using the system display density, truncating toward zero; e.g. 10dp at
     * density 2.75 gives 27.5, stored as 27.
     */
    private fun dp2px(dp: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
        Resources.getSystem().displayMetrics).toInt()
}
