/*
 * Estimates whether the bottom navigation bar is showing by comparing an activity's visible window
 * height with the full display height minus the status bar. The two height helpers read their
 * values through the application instance, not through the context that was passed in.
 */
package com.braviro.BraviRoApp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.WindowManager;

import com.braviro.BraviRoApp.JRApplication;

public class WindowDisplay {
    /**
     * 判断是否显示底部菜单栏
     *
     * @param activity
     * @return
     */
    public static boolean isShowNavBar(Context activity) {
        // Null is reported as no navigation bar, and so is any context that is not an Activity,
        // because the cast below fails.
        if (activity == null) return false;
        Rect rect = new Rect();
        try {
            ((Activity) activity).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
        int windowHeight = rect.height();
        int statusBarHeight = getStatusBarHeight();
        int realHeight = getRealHeight();

        // Any difference at all counts as showing. For example, with a real height of 2400 and a
        // status bar of 80, a visible height of 2320 means hidden and 2200 means showing.
        if (realHeight - statusBarHeight != windowHeight) {
            //底部导航栏是显示状态
            return true;
        } else {
            //底部导航栏是隐藏状态
            return false;
        }
    }

    /**
     * 获取当前屏幕的真实高度(包含虚拟导航栏*不排除全面屏)
     *
     * @return
     */
    public static int getRealHeight() {
        WindowManager windowManager = (WindowManager) JRApplication.Companion.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        int realHeight;
        // getRealSize includes the system decoration areas. Before API 17 only getSize is
        // available, which leaves them out, so the result can be smaller on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        realHeight = point.y;
        return realHeight;
    }


    /**
     * 获取状态栏的高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        //获取status_bar_height资源的ID
        int resourceId = JRApplication.Companion.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        // getIdentifier returns 0 when the system dimension is not found, and in that case the
        // height stays 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            height = JRApplication.Companion.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
