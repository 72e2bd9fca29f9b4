/*
 * Converts dp to pixels by system density, rounded: 1.3dp at density 2 gives 3.
 */
package com.braviro.BraviRoApp.widgets.smartRefreshLayout.util;

import android.content.res.Resources;

/**
 * dp 转 px
 */
public class DensityUtil {
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
