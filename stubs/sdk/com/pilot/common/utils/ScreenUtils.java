// Stand-in for the private com.pilot.common ScreenUtils (library not served): screen size in pixels.
package com.pilot.common.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
