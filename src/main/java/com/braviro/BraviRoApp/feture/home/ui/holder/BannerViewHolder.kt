/*
 * Supplies one page of the home banner. createView inflates the page and keeps its image view, and
 * onBind loads the banner's image into that view with Glide, cropped to fill and passed through
 * GlideRoundTransform with 12. createView must run first, because onBind loads into the view it
 * stored. The same default drawable shows while the image loads and when the load fails.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespBanner
import com.braviro.BraviRoApp.widgets.glide.GlideRoundTransform
import com.zhouwei.mzbanner.holder.MZViewHolder

/**
 * 首页轮播图的一页
 */
class BannerViewHolder : MZViewHolder<RespBanner> {
    private var image: ImageView? = null

    override fun createView(context: Context?): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_image_view, null)
        image = rootView.findViewById(R.id.image)
        return rootView
    }

    override fun onBind(context: Context?, position: Int, data: RespBanner?) {
        Glide.with(context).load(data?.getImage()).error(R.drawable.icon_default).placeholder(R.drawable.icon_default)
                .transform(CenterCrop(context), GlideRoundTransform(context, 12))
                .into(image)
    }
}
