/*
 * Shows a fixed list of prebuilt views as ViewPager pages, each page keyed by the view itself. A
 * null list gives zero pages.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * 引导页：每页一个已填好的View
 */
class GuidePageAdapter(private val viewList: MutableList<View>?) : PagerAdapter() {
    override fun getCount(): Int = viewList?.size ?: 0

    /**
     * This holds because instantiateItem returns the view it added.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList!![position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
