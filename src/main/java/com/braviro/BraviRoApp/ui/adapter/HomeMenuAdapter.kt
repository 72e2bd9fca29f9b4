/*
 * Binds each category into a menu cell, with its thumbnail loaded by Glide and its name as the
 * label. Item clicks are handled only when the listener constructor is used.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.content.Context
import android.widget.AdapterView
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespCat

class HomeMenuAdapter: BaseRecyclerAdapter<RespCat> {
    private var context: Context? = null

    constructor(layoutId: Int, context: Context) : super(layoutId) {
        this.context = context
    }

    constructor(collection: MutableList<RespCat>, layoutId: Int, context: Context) : super(collection, layoutId) {
        this.context = context
    }

    /**
     * The listener goes to the base adapter, which owns click dispatch for this adapter.
     */
    constructor(collection: MutableList<RespCat>, layoutId: Int, context: Context, listener: AdapterView.OnItemClickListener) : super(collection, layoutId, listener) {
        this.context = context
    }

    override fun onBindViewHolder(holder: SmartViewHolder, model: RespCat, position: Int) {
        val image = holder.findViewById(R.id.iv_menu) as ImageView
        // No placeholder or error image is set, so a failed load leaves the image view as it was.
        Glide.with(context).load(model.app_indx_thumb).into(image)
        holder.text(R.id.tv_menu, model.app_indx_cat_name)
    }
}
