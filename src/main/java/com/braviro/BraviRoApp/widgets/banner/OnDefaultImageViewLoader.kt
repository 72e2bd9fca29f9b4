/*
 * Callback that LoopLayout uses to fill each page's ImageView with that banner's image value.
 */
package com.braviro.BraviRoApp.widgets.banner

import android.widget.ImageView

/**
 * 轮播图片加载器：`object` 是该页的图片地址
 */
abstract class OnDefaultImageViewLoader {
    abstract fun onLoadImageView(imageView: ImageView, `object`: Any)
}
