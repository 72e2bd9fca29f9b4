/*
 * Callback that receives a refresh layout along with its previous and new refresh state after each
 * change.
 */
package com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener;

import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.constant.RefreshState;

/**
 * 状态改变监听器
 */
public interface OnStateChangedListener {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
