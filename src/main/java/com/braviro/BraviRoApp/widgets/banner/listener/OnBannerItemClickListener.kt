/*
 * Receives the real item index and the whole banner list when a banner page is tapped.
 */
package com.braviro.BraviRoApp.widgets.banner.listener

import com.braviro.BraviRoApp.bean.RespBanner

interface OnBannerItemClickListener {
    fun onBannerClick(index: Int, banners: ArrayList<RespBanner>)
}
