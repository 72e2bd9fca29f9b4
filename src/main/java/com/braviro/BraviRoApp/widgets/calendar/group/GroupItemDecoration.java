/*
 * Draws a title bar above the first item of each group in a GroupRecyclerAdapter. getItemOffsets
 * reserves the bar's height above those items, and onDraw fills the gap with a background rect and
 * the group's string form. Bar height and text size are set inside getItemOffsets, so onDraw
 * depends on offsets having run first.
 */
package com.braviro.BraviRoApp.widgets.calendar.group;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在 GroupRecyclerAdapter 每组第一项上方画组标题
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHeight;

    public GroupItemDecoration() {
        mBgPaint.setColor(Color.parseColor("#f3f3f3"));
        mTextPaint.setColor(Color.parseColor("#666666"));
    }

    private GroupRecyclerAdapter<?, ?> adapter(RecyclerView parent) {
        return parent.getAdapter() instanceof GroupRecyclerAdapter ? (GroupRecyclerAdapter<?, ?>) parent.getAdapter() : null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = parent.getResources().getDisplayMetrics().density;
        // The bar is 32 dp, which is 96 px at density 3. The 14 dp text is scaled by density
        // alone, so it ignores the font-size setting.
        mHeight = (int) (32 * density);
        mTextPaint.setTextSize(14 * density);
        GroupRecyclerAdapter<?, ?> adapter = adapter(parent);
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position also gets no offset, because -1 makes isGroupFirst
        // false.
        outRect.set(0, adapter != null && adapter.isGroupFirst(position) ? mHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GroupRecyclerAdapter<?, ?> adapter = adapter(parent);
        if (adapter == null) return;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!adapter.isGroupFirst(position)) continue;
            int top = child.getTop() - mHeight;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), child.getTop(), mBgPaint);
            // The text starts half a bar height to the right of the left padding and is centered
            // vertically using the font's ascent and descent.
            c.drawText(String.valueOf(adapter.getGroup(position)), parent.getPaddingLeft() + mHeight / 2f,
                    top + mHeight / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}
