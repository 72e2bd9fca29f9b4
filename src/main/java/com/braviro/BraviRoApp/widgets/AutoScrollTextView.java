/*
 * A TextSwitcher that shows one line of a string list at a time. setTextList shows the first item
 * without animation. startAutoScroll then posts a runnable that every 3 s slides the next item up
 * from below while the old one slides out above, wrapping back to the start. mIndex tracks the
 * shown item and is what a click reports; -1 means the list is empty and clicks are ignored.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 竖直滚动的单行文字轮播(头条)：每 3 秒向上滚出下一条，点击回调当前条的位置
 */
public class AutoScrollTextView extends TextSwitcher {
    private static final long INTERVAL = 3000;
    private final ArrayList<String> mTextList = new ArrayList<>();
    private int mIndex = -1;
    private OnItemClickListener mListener;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mTextList.isEmpty()) return;
            // Wraps around: with 3 items, index 2 moves to 0. The runnable reposts itself until it
            // is removed or finds the list empty.
            mIndex = (mIndex + 1) % mTextList.size();
            setText(mTextList.get(mIndex));
            postDelayed(this, INTERVAL);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Supplies the TextViews the switcher alternates between: single line, ellipsized at the
        // end and centred vertically.
        setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(Color.parseColor("#333333"));
            return tv;
        });
        // The new line slides in from one own-height below to its place and the old one slides up
        // by one height, each over 500 ms.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1f);
        in.setDuration(500);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
        setOnClickListener(v -> {
            if (mListener != null && mIndex >= 0) mListener.onItemClick(mIndex);
        });
    }

    public void setTextList(ArrayList<String> list) {
        mTextList.clear();
        if (list != null) mTextList.addAll(list);
        mIndex = -1;
        if (!mTextList.isEmpty()) {
            mIndex = 0;
            setCurrentText(mTextList.get(0));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from queuing two runnables; with one item or none
        // there is nothing to scroll.
        stopAutoScroll();
        if (mTextList.size() > 1) postDelayed(mNext, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(mNext);
    }
}
