package com.braviro.BraviRoApp.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Fragment pages with optional tab titles (same order as the fragments).
 */
open class ViewPagerAdapter(fm: FragmentManager, private val titles: List<String>?, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    constructor(fm: FragmentManager, fragments: List<Fragment>) : this(fm, null, fragments)

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /** Pages keyed by fragment, so a rebuilt adapter (CouponActivity after a redemption) shows its new fragments. */
    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
