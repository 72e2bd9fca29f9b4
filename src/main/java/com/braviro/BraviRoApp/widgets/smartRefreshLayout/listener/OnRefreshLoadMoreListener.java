/*
 * Combines the refresh and load-more callbacks so one object can handle both.
 */
package com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
