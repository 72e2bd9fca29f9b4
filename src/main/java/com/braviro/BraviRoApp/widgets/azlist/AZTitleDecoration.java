/*
 * Draws letter-group titles over a RecyclerView whose adapter extends AZBaseAdapter.
 * getItemOffsets reserves a title-height gap above the first item of each group, and onDraw paints
 * a title into that gap for each visible group start. onDrawOver paints one pinned title at the
 * top for the group of the first visible child. With any other adapter every letter lookup is
 * null, so no gaps or titles appear.
 */
package com.braviro.BraviRoApp.widgets.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 字母分组标题：每组第一项上方画一条标题栏，顶部标题栏吸顶。适配器需继承 AZBaseAdapter。
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {
    private final TitleAttributes mAttrs;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static class TitleAttributes {
        /**
         * Colors get fixed defaults here; height and padding are filled in the constructor from
         * the density, so 28 dp becomes 84 px at density 3.
         */
        int mItemHeight, mTextPadding, mBackgroundColor = Color.parseColor("#f3f3f3"), mTextColor = Color.parseColor("#666666");
        float mTextSize;

        public TitleAttributes(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            mItemHeight = (int) (28 * density);
            mTextPadding = (int) (16 * density);
            // Text size uses scaledDensity, so it follows the user's font-size setting, unlike the
            // height and the padding.
            mTextSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        }
    }

    public AZTitleDecoration(TitleAttributes attributes) {
        mAttrs = attributes;
        mBgPaint.setColor(attributes.mBackgroundColor);
        mTextPaint.setColor(attributes.mTextColor);
        mTextPaint.setTextSize(attributes.mTextSize);
    }

    private String letters(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter instanceof AZBaseAdapter ? ((AZBaseAdapter) adapter).getSortLetters(position) : null;
    }

    private boolean isFirstOfGroup(RecyclerView parent, int position) {
        String l = letters(parent, position);
        // A position starts a group when it has letters and is either position 0 or has letters
        // different from the previous position. A null letter never starts a group.
        return l != null && (position == 0 || !l.equals(letters(parent, position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items that are not first in their group, or that have no adapter position yet, get no
        // top offset.
        outRect.set(0, position != RecyclerView.NO_POSITION && isFirstOfGroup(parent, position) ? mAttrs.mItemHeight : 0, 0, 0);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int bottom, String text) {
        c.drawRect(parent.getPaddingLeft(), bottom - mAttrs.mItemHeight, parent.getWidth() - parent.getPaddingRight(), bottom, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The baseline centers the text vertically: it is the middle of the bar minus half of
        // ascent plus descent, because ascent is negative.
        c.drawText(text, parent.getPaddingLeft() + mAttrs.mTextPadding, bottom - mAttrs.mItemHeight / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isFirstOfGroup(parent, position)) {
                // The title fills the gap reserved by getItemOffsets and ends at the child's top.
                drawTitle(c, parent, child.getTop(), letters(parent, position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) return;
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String l = letters(parent, position);
        // This check also covers a first child with no adapter position, because -1 maps to null
        // letters.
        if (l == null) return;
        int bottom = parent.getPaddingTop() + mAttrs.mItemHeight;
        // 下一组的标题把当前吸顶标题顶上去
        String next = letters(parent, position + 1);
        // The pinned bar is pushed up only when the next item starts a new group and the first
        // child's bottom is above the bar's normal bottom. With top padding 0, bar height 84 and
        // first child bottom 50, the bar is drawn from -34 to 50.
        if (next != null && !next.equals(l) && first.getBottom() < bottom) bottom = first.getBottom();
        drawTitle(c, parent, bottom, l);
    }
}
