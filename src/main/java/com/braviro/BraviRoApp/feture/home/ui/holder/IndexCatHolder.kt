/*
 * Shows home menu categories as a five-column grid inside one row of the outer list. Each bindData
 * copies the wrapper's indx_cat entries into a new list. It then installs a fresh
 * GridLayoutManager and HomeMenuAdapter on the inner RecyclerView.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CatListWrapper
import com.braviro.BraviRoApp.bean.RespCat
import com.braviro.BraviRoApp.ui.adapter.HomeMenuAdapter

class IndexCatHolder : RecyclerView.ViewHolder {
    private val rv_menu: RecyclerView;

    constructor(itemView: View) : super(itemView) {
        rv_menu = itemView.findViewById(R.id.rv_menu);
    }

    fun bindData(context: Context, data: CatListWrapper) {
        // Five columns, so ten categories fill two rows and eleven start a third.
        rv_menu.layoutManager = GridLayoutManager(context, 5)
        // The adapter gets its own ArrayList, so later changes to the wrapper's list do not change
        // what the adapter holds.
        val indx_cat = ArrayList<RespCat>()
        indx_cat.addAll(data.indx_cat);
        val adapter = HomeMenuAdapter(indx_cat, R.layout.item_home_menu, context, AdapterView.OnItemClickListener { _, _, _, _ ->
        })
        rv_menu.adapter = adapter
    }

}
