/*
 * Shows a banner carousel at the head of the home list. bindData hands the banner list from a
 * BannerListWrapper to the carousel view and supplies a factory that builds one BannerViewHolder
 * per page.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.BannerListWrapper
import com.braviro.BraviRoApp.bean.RespBanner
import com.zhouwei.mzbanner.MZBannerView
import com.zhouwei.mzbanner.holder.MZHolderCreator

class BannerHeadHolder : RecyclerView.ViewHolder {

    /**
     * Carousel view found once in the constructor and reused on every bind.
     */
    private val banner_normal: MZBannerView<RespBanner>;

    constructor(itemView: View) : super(itemView) {
        banner_normal = itemView.findViewById(R.id.banner_normal);
    }

    fun bindData(data: BannerListWrapper) {
        // Each call replaces the carousel's pages with data.banner.
        banner_normal.setPages(data.banner, MZHolderCreator<BannerViewHolder> {
            BannerViewHolder()
        })
    }


}
