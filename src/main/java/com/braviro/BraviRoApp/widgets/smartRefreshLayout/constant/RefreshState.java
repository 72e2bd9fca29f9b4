/*
 * Refresh states: None, then three pull-down and three pull-up stages.
 */
package com.braviro.BraviRoApp.widgets.smartRefreshLayout.constant;

/**
 * 刷新状态
 */
public enum RefreshState {
    None,
    PullDownToRefresh, ReleaseToRefresh, Refreshing,
    PullUpToLoad, ReleaseToLoad, Loading
}
