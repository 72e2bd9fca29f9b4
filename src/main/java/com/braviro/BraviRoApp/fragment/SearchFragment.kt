/*
 * Shows two four-column grids of text labels inside a layout that has a right-side drawer. A
 * filter icon toggles that drawer, and a search icon opens SearchActivity. Both grids use the same
 * item layout and receive this fragment as the adapter's third argument.
 */
package com.braviro.BraviRoApp.fragment

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.AdapterView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.SearchActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.bellevex.JswApp.fragments.BaseFragment
import kotlinx.android.synthetic.main.fragment_search.*

class SearchFragment : BaseFragment(), AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
    }


    // Six labels in a four-column grid fill one row and two cells of a second row.
    private var classTypeList = mutableListOf<String>("全部", "幼儿", "小学", "初中", "高中", "中职")
    // Ten labels in four columns give three rows of 4, 4 and 2 cells.
    private var classTimeList =
        mutableListOf<String>("全部", "语文", "数学", "英语", "地理", "生物", "物理", "化学", "历史", "政治")

    override fun initView() {
        with(rv_classType) {
            layoutManager = GridLayoutManager(activity, 4)
            adapter = object : BaseRecyclerAdapter<String>(
                    this@SearchFragment.classTypeList,
                    R.layout.item_classtype, this@SearchFragment
            ) {
                override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {
                }
            }


        }
        with(rv_classTime) {
            layoutManager = GridLayoutManager(activity, 4)
            // Reuses item_classtype, so both grids share one cell layout.
            adapter = object : BaseRecyclerAdapter<String>(
                    this@SearchFragment.classTimeList,
                    R.layout.item_classtype, this@SearchFragment
            ) {
                override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {
                }
            }
        }
    }


    override fun initListener() {
        // Both icons use this fragment as their click listener, and onClick tells them apart by
        // view id.
        iv_filtrate.setOnClickListener(this)
        iv_search.setOnClickListener(this)
    }

    override fun getContentView(): Int {
        return R.layout.fragment_search
    }


    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_search -> {
                startActivity(Intent(activity, SearchActivity::class.java))
            }
            R.id.iv_filtrate -> {
                // Chooses by the drawer's current state, so the same tap closes an open drawer and
                // opens a closed one.
                if (drawerLayout.isDrawerOpen(right_drawer_layout)) {
                    drawerLayout.closeDrawer(right_drawer_layout)
                } else {
                    drawerLayout.openDrawer(right_drawer_layout)
                }
            }
        }
    }
}
