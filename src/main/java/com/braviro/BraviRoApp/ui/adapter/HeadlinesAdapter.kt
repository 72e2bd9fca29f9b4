/*
 * Fills a headline row with its title, cover image, short date and read count. Tapping the row
 * increments the read count, then opens the headline detail screen.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespHeadline.RespHeadlineChild
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.widgets.ImageView.RoundImageView

class HeadlinesAdapter: BaseRecyclerAdapter<RespHeadlineChild> {
    private var context: Context? = null

    constructor(layoutId: Int, context: Context) : super(layoutId) {
        this.context = context
    }

    constructor(collection: Collection<RespHeadlineChild>, layoutId: Int, context: Context) : super(collection, layoutId) {
        this.context = context
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SmartViewHolder, model: RespHeadlineChild, position: Int) {
        val imageView = holder.findViewById(R.id.riv_headlinesImg) as RoundImageView
        holder.text(R.id.tv_headlinesTitle, model.app_news_title)
        // The default icon shows while the image loads and stays if the load fails.
        Glide.with(context).load(model.app_news_cover_img).error(R.drawable.icon_default).placeholder(R.drawable.icon_default).into(imageView)
        holder.text(R.id.tv_date,
                if(model.app_news_create_time.isNullOrEmpty()){model.app_news_create_time}else{
                    model.app_news_create_time?.substring(5,10)
                })
        // Shows the read count followed by a fixed suffix.
        holder.text(R.id.tv_personNum, "${model.app_news_read}人阅读")
        holder.findViewById(R.id.ll_headlines).setOnClickListener {
            // The read count increments before navigation; a null id is sent as an empty string.
            ProductProvider().setReadInc(model.app_news_id ?: "")
            SchemeNavigator.gotoInformationHeadLineDetail(context!!, model)
        }
    }
}
