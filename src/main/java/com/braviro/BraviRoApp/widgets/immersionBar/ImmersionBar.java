/*
 * Builder that records a BarHide choice and, in init, turns it into system UI visibility flags on
 * the activity's decor view. Call hideBar before init, because nothing changes until init runs.
 */
package com.braviro.BraviRoApp.widgets.immersionBar;

import android.app.Activity;
import android.view.View;

/**
 * 沉浸式状态栏：按 BarHide 隐藏状态栏/导航栏
 */
public class ImmersionBar {
    private final Activity mActivity;
    private BarHide mBarHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    public void init() {
        // Layout-stable is always set. The default case, which includes FLAG_SHOW_BAR, adds
        // nothing else and leaves both bars shown.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        switch (mBarHide) {
            case FLAG_HIDE_STATUS_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                break;
            case FLAG_HIDE_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                break;
            default:
                break;
        }
        // Replaces any flags set earlier on the decor view rather than adding to them.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
