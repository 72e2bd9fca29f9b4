/*
 * Stacks one full-size, center-cropped image per banner URL and shows only the child at the
 * selected index. LoopLayout calls select as its pages change.
 */
package com.braviro.BraviRoApp.widgets.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * 轮播背后的背景层：每张轮播图一张背景，只显示当前页的那张
 */
class BannerBgContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun setBannerBackBg(context: Context?, images: List<String>) {
        removeAllViews()
        for (url in images) {
            val iv = ImageView(getContext())
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(iv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            Glide.with(context ?: getContext()).load(url).into(iv)
        }
        // The first background shows at once; an out-of-range index in select hides every child.
        select(0)
    }

    fun select(index: Int) {
        for (i in 0 until childCount) getChildAt(i).visibility = if (i == index) VISIBLE else INVISIBLE
    }
}
