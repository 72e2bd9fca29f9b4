/*
 * A plain subclass with no behaviour of its own; it draws exactly as RoundedImageView, clipped to
 * rounded corners.
 */
package com.braviro.BraviRoApp.widgets.ImageView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片，同 RoundedImageView
 */
public class RoundImageView extends RoundedImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
