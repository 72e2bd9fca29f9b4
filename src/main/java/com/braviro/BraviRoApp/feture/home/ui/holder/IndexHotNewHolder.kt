/*
 * Shows a two-tab course section with one course list whose contents switch with the selected tab.
 * bindData first resets the tab layout and builds two tabs. It then creates a CourseAdapter seeded
 * with the hot_class list. Last, it adds a tab listener that calls refresh on that same adapter
 * with either the hot_class or the new_class list. The adapter and the bound data are captured by
 * the listener, so each bind ties the tabs to that bind's data only.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.IndexHotAndNew
import com.braviro.BraviRoApp.ui.adapter.CourseAdapter
import com.braviro.BraviRoApp.widgets.tabLayout.XTabLayout

class IndexHotNewHolder : RecyclerView.ViewHolder {

    private val xtb_course: XTabLayout;
    private val rv_course: RecyclerView;

    constructor(itemView: View) : super(itemView) {
        xtb_course = itemView.findViewById(R.id.xtb_course);
        rv_course = itemView.findViewById(R.id.rv_course);
    }

    fun bindData(context: Context, data: IndexHotAndNew) {
        // Clearing listeners and tabs first matters because a recycled holder is bound again.
        // Without it, tabs would pile up and old listeners would refresh with stale data.
        xtb_course.clearOnTabSelectedListeners();
        xtb_course.removeAllTabs();
        xtb_course.addTab(xtb_course.newTab().setText("热门课程"));
        xtb_course.addTab(xtb_course.newTab().setText("新课推荐"));

        rv_course.layoutManager = LinearLayoutManager(context);
        // Stays null when hot_class or its list is null. Then no adapter is set, and tab selection
        // does nothing, because both branches use ?.
        var courseAdapter: CourseAdapter? = null;
        if (data.hot_class != null && data.hot_class!!.list != null) {
            courseAdapter = CourseAdapter(data.hot_class!!.list!!, R.layout.item_course2, context as Activity);
            rv_course.adapter = courseAdapter;
        }

        xtb_course.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            // Position 0 refreshes with the hot_class list and position 1 with the new_class list.
            // A null tab, or any other position, matches no branch.
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                when (tab?.position) {
                    0 -> courseAdapter?.refresh(data.hot_class?.list);
                    1 -> courseAdapter?.refresh(data.new_class?.list);
                }
            }

        })
    }
}
