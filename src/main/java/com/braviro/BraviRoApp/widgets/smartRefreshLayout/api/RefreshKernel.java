/*
 * Lets callback helpers reach the refresh layout they belong to.
 */
package com.braviro.BraviRoApp.widgets.smartRefreshLayout.api;

/**
 * 刷新布局核心，供工具类回调
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
