/*
 * Resizes the popup just before it is shown below an anchor.
 */
package com.braviro.BraviRoApp.widgets;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 修正 Android 7.0 起全屏高度的 PopupWindow 在 showAsDropDown 时盖住锚点的问题
 */
public class FixPopupWindow extends PopupWindow {
    public FixPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height becomes the screen height minus the anchor's visible bottom, e.g. 1920 -
            // 300 = 1620 px, so the popup fills only the space below. The new height also stays
            // for later shows.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
