package com.braviro.BraviRoApp.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/**
 * 首页底部导航的页面
 */
class HomePagerAdapter(fm: FragmentManager, fragments: List<Fragment>) : ViewPagerAdapter(fm, fragments)
