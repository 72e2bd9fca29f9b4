/*
 * Callback that a refresh layout calls to start loading more content.
 */
package com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener;

import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
