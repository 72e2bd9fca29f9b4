/*
 * Shows parent-classroom articles as fixed-width cards. Each card gets a rounded cover image and a
 * title. A tap increments the read count and opens the article's detail screen.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespParentClassroom.RespParentClassroomChild
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.widgets.ImageView.RoundImageView
import com.braviro.BraviRoApp.widgets.glide.GlideRoundTransform

class HomePopularCoursesAdapter: BaseRecyclerAdapter<RespParentClassroomChild> {
    private var context: Activity? = null
    /**
     * Card width in pixels. It stays 0 when the layout-only constructor is used, so each card's
     * width is then 0.
     */
    private var mWidth = 0

    constructor(layoutId: Int, context: Activity) : super(layoutId) {
        this.context = context
    }

    constructor(collection: Collection<RespParentClassroomChild>, layoutId: Int, context: Activity, width: Int) : super(collection, layoutId) {
        this.context = context
        mWidth = width
    }

    override fun onBindViewHolder(holder: SmartViewHolder, model: RespParentClassroomChild, position: Int) {
        // Layout params are rebuilt on every bind, giving each card the width passed in, content
        // height and a 10 dp gap on its right.
        val params = LinearLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.rightMargin = dp2px(10)
        holder.itemView.layoutParams = params
        val imageView = holder.findViewById(R.id.riv_newsImg) as RoundImageView
        // The image is center-cropped first and then its corners are rounded with 12, so the
        // rounding applies to the cropped shape.
        Glide.with(context)
                .load(model.app_news_cover_img)
                .error(R.drawable.icon_default)
                .placeholder(R.drawable.icon_default)
                .transform(CenterCrop(context), GlideRoundTransform(context, 12)).into(imageView)
        holder.text(R.id.tv_newsTitle, model.app_news_title)
        holder.findViewById(R.id.ll_item).setOnClickListener {
            ProductProvider().setReadInc(model.app_news_id ?: "")
            // Navigation is skipped when there is no activity, but the read count has already been
            // incremented.
            if (context != null) {
                SchemeNavigator.gotoInformationParentDetail(context!!, model)
            }
        }
    }

    private fun dp2px(dp: Int): Int {
        // Uses the system display metrics and truncates: at density 2.0, 10 dp gives 20 px, and at
        // 1.5, 10 dp gives 15 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()
    }
}
