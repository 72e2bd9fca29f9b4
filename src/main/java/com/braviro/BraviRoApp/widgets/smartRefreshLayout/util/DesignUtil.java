/*
 * Links a refresh layout to a CoordinatorLayout content view. If the content is a coordinator,
 * nested scrolling on the refresh layout is turned off. Each AppBarLayout directly inside the
 * coordinator then reports its collapse offset. That offset is converted into top and bottom
 * enable flags for the listener.
 */
package com.braviro.BraviRoApp.widgets.smartRefreshLayout.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshKernel;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.CoordinatorLayoutListener;

/**
 * 兼容工具
 */
public class DesignUtil {
    public static void checkCoordinatorLayout(final View content, RefreshKernel kernel, final CoordinatorLayoutListener listener) {
        // Any Throwable raised here is swallowed, so on failure the content is left unwired and no
        // error reaches the caller.
        try {
            if (content instanceof CoordinatorLayout) {
                // The content is a coordinator, so nested scrolling is switched off; edge enabling
                // then comes from the app bar offsets wired below.
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                wrapperCoordinatorLayout((ViewGroup) content, listener);
            }
        } catch (Throwable ignored) {
        }
    }

    private static void wrapperCoordinatorLayout(ViewGroup group, final CoordinatorLayoutListener listener) {
        // Only direct children are scanned, last to first, and every AppBarLayout found gets its
        // own offset listener.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // The offset is 0 when the app bar is fully expanded and becomes negative
                        // as it collapses. Top is enabled only at full expansion. Bottom is
                        // enabled only at full collapse: with a scroll range of 200, an offset of
                        // -200 gives 0, which is <= 0.
                        listener.onCoordinatorUpdate(verticalOffset >= 0, verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                    }
                });
            }
        }
    }
}
