/*
 * A RecycleViewDivider whose shorter constructor defaults the divider thickness to 1 pixel.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;

/**
 * 列表分割线，默认 1px 高
 */
public class RecyclerItemDecoration extends RecycleViewDivider {
    public RecyclerItemDecoration(Context context, int orientation, int dividerColor) {
        this(context, orientation, 1, dividerColor);
    }

    public RecyclerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        super(context, orientation, dividerHeight, dividerColor);
    }
}
