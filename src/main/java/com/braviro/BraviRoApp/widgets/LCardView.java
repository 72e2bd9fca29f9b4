/*
 * Gives a FrameLayout a rounded white background and an elevation, both scaled by screen density.
 * The elevation shadow follows the background outline, so it has the same rounded corners. At
 * density 2, for example, the radius is 12px and the elevation 6px.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 白色圆角带阴影的卡片容器
 */
public class LCardView extends FrameLayout {
    public LCardView(Context context) {
        this(context, null);
    }

    public LCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(6 * density);
        setBackground(bg);
        setElevation(3 * density);
    }
}
