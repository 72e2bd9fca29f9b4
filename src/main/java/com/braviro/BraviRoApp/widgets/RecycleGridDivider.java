/*
 * Reserves a strip of mSize pixels to the right of and below every grid cell and paints both
 * strips in one colour.
 */
package com.braviro.BraviRoApp.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每格右侧和下方留出 size 像素并填充颜色
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {
    private final int mSize;
    private final int mColorRes;
    /**
     * Created on first draw, because resolving the colour resource needs a context and only parent
     * supplies one here.
     */
    private Paint mPaint;

    public RecycleGridDivider(int size, int colorRes) {
        mSize = size;
        mColorRes = colorRes;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(ContextCompat.getColor(parent.getContext(), mColorRes));
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // The right strip runs mSize past the bottom so it also fills the corner square. With
            // size 2 and a cell ending at x 100, y 200, it paints x 100–102 down to y 202, and the
            // strip below covers y 200–202.
            c.drawRect(v.getRight(), v.getTop(), v.getRight() + mSize, v.getBottom() + mSize, mPaint);
            c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + mSize, mPaint);
        }
    }
}
