/*
 * A banner page holder. createView inflates the item layout and keeps its ImageView in imgs, and
 * onBind loads the given image URL into it with Glide. The image is center-cropped, rounded with
 * radius 12, and uses the default icon as placeholder and on error, so createView must run before
 * onBind.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.widgets.glide.GlideRoundTransform
import com.zhouwei.mzbanner.holder.MZViewHolder

class MzBannerHolder : MZViewHolder<String> {
    /**
     * Null until createView has run.
     */
    var imgs: ImageView? = null

    override fun onBind(context: Context?, position: Int, data: String?) {
        Glide.with(context).load(data).error(R.drawable.icon_default).placeholder(R.drawable.icon_default)
                .transform(CenterCrop(context), GlideRoundTransform(context,12))
                .into(imgs)
    }

    override fun createView(context: Context?): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_image_view, null)
        imgs = rootView.findViewById(R.id.image)
        return rootView
    }
}
