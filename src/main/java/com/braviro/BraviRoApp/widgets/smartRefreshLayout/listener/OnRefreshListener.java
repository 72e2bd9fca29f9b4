/*
 * Callback that a refresh layout calls to start a refresh.
 */
package com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener;

import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
