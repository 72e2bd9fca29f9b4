/*
 * Builds the tab strip for a CommonNavigator that mirrors a ViewPager's pages. The constructor
 * creates the navigator and registers this adapter with it. The navigator then calls getCount for
 * the tab count, getTitleView for each tab and getIndicator for the underline. Titles and count
 * are read live from the pager's adapter, and tapping a tab moves the pager to that page.
 */
package com.braviro.BraviRoApp.widgets

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.widgets.indicator.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class ViewPagerIndicatorAdapter:CommonNavigatorAdapter{

    private var mContext:Context ?= null
    var viewpager:ViewPager?=null
    private var mFrom:String=""
    var commonNavigator:CommonNavigator?=null
    /**
     * Adjust mode spreads the tabs across the navigator's full width. The navigator holds this
     * adapter, so the two are always created together here.
     */
    constructor(context:Context, vpViewPager:ViewPager?, fl:Float, from :String = "") : super() {
        mContext=context
        viewpager=vpViewPager
        mFrom=from
        commonNavigator= CommonNavigator(context)

        commonNavigator?.setAdjustMode(true)
        commonNavigator?.adapter=this
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // The underline matches the width of the tab text, not the whole tab.
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.setColors(mContext?.resources?.getColor(R.color.color_11a665))
        return indicator
    }
    override fun getTitleView(context: Context?,index:Int): IPagerTitleView {

        val badgePagerTitleView = BadgePagerTitleView(context)
        var simplePagerTitleView: ScaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context!!)


        // A missing pager, pager adapter or page title yields an empty label.
        simplePagerTitleView.text = viewpager?.adapter?.getPageTitle(index)?.toString() ?: ""
        simplePagerTitleView.textSize = 20f
        simplePagerTitleView.normalColor =mContext?.resources?.getColor(R.color.color_666666) ?: Color.GRAY
        simplePagerTitleView.selectedColor =mContext?.resources?.getColor(R.color.color_333333) ?: Color.GREEN


        simplePagerTitleView.setOnClickListener { viewpager?.currentItem=index}
        badgePagerTitleView.innerPagerTitleView = simplePagerTitleView



        // Any badge is cleared when this tab is selected; no badge is set here.
        badgePagerTitleView.setAutoCancelBadge(true)




        return badgePagerTitleView
    }

    override fun getCount(): Int {
        // With no pager or pager adapter, the navigator shows zero tabs.
        return viewpager?.adapter?.count ?: 0
    }
}
