/*
 * Callback carrying whether the refresh layout's top and bottom edges are enabled.
 */
package com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener;

public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean isEnabledTop, boolean isEnabledBottom);
}
