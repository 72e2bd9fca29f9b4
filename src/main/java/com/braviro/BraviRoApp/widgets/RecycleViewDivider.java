/*
 * Adds a gap after each list item and fills it with a solid colour. getItemOffsets reserves the
 * gap below an item (vertical) or to its right (any other orientation value). onDraw paints a
 * matching rectangle in that gap for each attached child.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：orientation 为 VERTICAL 时画在每项下方，HORIZONTAL 时画在右侧
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mHeight = dividerHeight;
        // dividerColor is a colour resource id, resolved once here.
        mPaint.setColor(ContextCompat.getColor(context, dividerColor));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only VERTICAL gets bottom gaps; any other value is treated as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, mHeight);
        else outRect.set(0, 0, mHeight, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Spans the list's width inside its padding. For example, height 2 below a child
                // ending at y 300 fills y 300–302.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mHeight, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
