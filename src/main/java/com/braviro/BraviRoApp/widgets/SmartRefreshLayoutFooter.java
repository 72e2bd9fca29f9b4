/*
 * Same view as the refresh header, but its text index counts from the PullUpToLoad state and it
 * uses loading wording.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;

import com.braviro.BraviRoApp.widgets.smartRefreshLayout.constant.RefreshState;

/**
 * 上拉加载尾部
 */
public class SmartRefreshLayoutFooter extends SmartRefreshLayoutHead {
    public SmartRefreshLayoutFooter(Context context) {
        super(context, RefreshState.PullUpToLoad, "上拉加载更多", "释放立即加载", "正在加载...");
    }
}
