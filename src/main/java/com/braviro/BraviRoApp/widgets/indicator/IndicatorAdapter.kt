/*
 * Supplies a MagicIndicator CommonNavigator with one clipped title view per ViewPager page and a
 * single line indicator, both using the same green color. The constructor builds the navigator and
 * registers itself as its adapter, so callers take the ready navigator from the commonNavigator
 * field. The page count and titles are read from the pager's adapter each time they are requested,
 * and tapping a title switches the pager to that page.
 */
package com.braviro.BraviRoApp.widgets.indicator

import android.content.Context
import android.support.v4.view.ViewPager

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.utils.DensityUtils

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class IndicatorAdapter(context: Context, private val viewPager: ViewPager, val textSize: Float) : CommonNavigatorAdapter() {
    var commonNavigator = CommonNavigator(context)

    init {
        // Few pages: spread the titles over the full width
        if (this.viewPager.adapter?.count ?: 0 <= 6) {
            commonNavigator.isAdjustMode = true
        }
        commonNavigator.adapter = this
    }

    override fun getCount(): Int {
        // A pager with no adapter yields 0, so no titles are built.
        return viewPager.adapter?.count ?: 0
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = ClipPagerTitleView(context)
        // A null page title becomes empty text instead of failing.
        simplePagerTitleView.text = viewPager.adapter?.getPageTitle(index)?.toString() ?: ""
        simplePagerTitleView.textSize = DensityUtils.dp2px(textSize)
        simplePagerTitleView.setTextColor(context.resources.getColor(R.color.color_666666))
        simplePagerTitleView.setClipColor(context.resources.getColor(R.color.color_11a665))
        // Each title keeps its own index, so a tap jumps straight to that page.
        simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }

        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 1

        indicator.setColors(context.resources.getColor(R.color.color_11a665))
        return indicator
    }
}
