/*
 * Looping image banner built in code. initializeData creates the ViewPager and the dot row.
 * refresh runs on that call and on each loopData assignment; it installs a new adapter, recenters
 * the pager and rebuilds the dots. With more than one item the adapter reports Int.MAX_VALUE pages
 * and maps each page to its position modulo the item count, so the pager can keep moving forward.
 * loopRunnable advances one page every loop_ms, and each page change recolors the dots and
 * switches the optional bannerBgContainer. isScale and indicatorLocation are read only in
 * initializeData, so they must be set before it.
 */
package com.braviro.BraviRoApp.widgets.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Scroller
import com.braviro.BraviRoApp.bean.RespBanner
import com.braviro.BraviRoApp.widgets.banner.listener.OnBannerItemClickListener
import com.braviro.BraviRoApp.widgets.banner.util.DensityUtil

/**
 * 首页轮播：ViewPager 无限循环，每 loop_ms 毫秒切到下一张，切换动画 loop_duration 毫秒，
 * 底部圆点指示器，切换时同步 bannerBgContainer 的背景。先设好参数再 initializeData。
 */
class LoopLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    var loop_ms = 3000
    var loop_duration = 800
    var loop_style = LoopStyle.Empty
    var indicatorLocation = IndicatorLocation.Center
    var bannerBgContainer: BannerBgContainer? = null
    /**
     * Assigning a new list refreshes at once. Before initializeData there is no pager, so refresh
     * returns early.
     */
    var loopData: ArrayList<RespBanner> = ArrayList()
        set(value) {
            field = value
            refresh()
        }
    private var isScale = false
    private var imageLoader: OnDefaultImageViewLoader? = null
    private var itemClickListener: OnBannerItemClickListener? = null
    private var viewPager: ViewPager? = null
    private var indicator: LinearLayout? = null
    /**
     * Reposts itself after each step, so the loop keeps running until stopLoop removes it.
     */
    private val loopRunnable = object : Runnable {
        override fun run() {
            viewPager?.let { it.setCurrentItem(it.currentItem + 1, true) }
            postDelayed(this, loop_ms.toLong())
        }
    }

    fun setScaleAnimation(scale: Boolean) {
        isScale = scale
    }

    fun setOnLoadImageViewListener(loader: OnDefaultImageViewLoader) {
        imageLoader = loader
    }

    fun setOnBannerItemClickListener(listener: OnBannerItemClickListener) {
        itemClickListener = listener
    }

    fun initializeData(context: Context?) {
        removeAllViews()
        val ctx = context ?: getContext()
        val pager = ViewPager(ctx)
        // Replaces the pager's private scroller through reflection so that every scroll lasts
        // loop_duration milliseconds. If the field is missing, the error is printed and the
        // default scroller stays.
        try {
            // 用自定义 Scroller 控制切换时长
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(pager, object : Scroller(ctx, DecelerateInterpolator()) {
                override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                    super.startScroll(startX, startY, dx, dy, loop_duration)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isScale) {
            // Pages shrink linearly with their distance from the center, bottoming out at 0.9 from
            // one page away; position 0.5 gives scale 0.95.
            pager.setPageTransformer(false) { page, position ->
                val scale = 1f - 0.1f * Math.min(1f, Math.abs(position))
                page.scaleX = scale
                page.scaleY = scale
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Converts the virtual page to a real index; page 7 with 3 items selects dot 1.
                if (loopData.isNotEmpty()) select(position % loopData.size)
            }
        })
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val dots = LinearLayout(ctx)
        dots.gravity = indicatorLocation.gravity
        val pad = DensityUtil.dp2px(8f)
        dots.setPadding(pad, pad, pad, pad)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        lp.addRule(ALIGN_PARENT_BOTTOM)
        addView(dots, lp)
        viewPager = pager
        indicator = dots
        // Builds the adapter and dots for whatever loopData holds at this moment.
        refresh()
    }

    fun startLoop() {
        // Removing the runnable first keeps repeated calls from stacking several runnables. A
        // single item never loops.
        stopLoop()
        if (loopData.size > 1) postDelayed(loopRunnable, loop_ms.toLong())
    }

    fun stopLoop() {
        removeCallbacks(loopRunnable)
    }

    /**
     * Stops the posted runnable so that it does not keep advancing the pager while the view is
     * detached.
     */
    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }

    private fun refresh() {
        val pager = viewPager ?: return
        val size = loopData.size
        pager.adapter = LoopAdapter()
        // Starts near the middle of the virtual range at a multiple of size, so the first page
        // maps to item 0 and the user can swipe either way. For size 2 this is 1073741823 - 1 =
        // 1073741822.
        if (size > 1) pager.setCurrentItem(Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % size, false)
        indicator?.removeAllViews()
        val dot = DensityUtil.dp2px(6f)
        // Dots appear only for two or more items, so a single item gets neither dots nor looping.
        for (i in 0 until if (size > 1) size else 0) {
            val lp = LinearLayout.LayoutParams(dot, dot)
            lp.leftMargin = dot / 2
            lp.rightMargin = dot / 2
            indicator?.addView(View(context), lp)
        }
        select(0)
    }

    private fun select(index: Int) {
        val dots = indicator ?: return
        for (i in 0 until dots.childCount) {
            dots.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // Each call gives every dot a new oval background, and only the selected dot is
                // white.
                setColor(if (i == index) Color.WHITE else 0x80FFFFFF.toInt())
            }
        }
        bannerBgContainer?.select(index)
    }

    private inner class LoopAdapter : PagerAdapter() {
        /**
         * With one or zero items the adapter reports the real count, so a single image does not
         * scroll.
         */
        override fun getCount() = if (loopData.size > 1) Int.MAX_VALUE else loopData.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The real index is captured so that a click reports the item position rather than the
            // virtual page.
            val index = position % loopData.size
            val iv = ImageView(container.context)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            iv.setOnClickListener { itemClickListener?.onBannerClick(index, loopData) }
            // Image loading is left to the loader; without one the ImageView stays empty.
            imageLoader?.onLoadImageView(iv, loopData[index].getImage())
            container.addView(iv)
            return iv
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
