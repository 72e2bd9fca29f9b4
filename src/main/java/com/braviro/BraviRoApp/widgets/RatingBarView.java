/*
 * Builds five star ImageViews and shows a rating by switching their drawables. setRating stores
 * the value and lights the first round(rating) stars. When a listener is set, a tap on star n
 * calls setRating(n) and then reports n as user input.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 一排五颗星的评分控件。设置了监听时点击第 n 颗星评分为 n。
 */
public class RatingBarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private float mRating;
    private OnRatingBarChangeListener mListener;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(RatingBarView ratingBar, float rating, boolean fromUser);
    }

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int star = i + 1;
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 4;
            iv.setOnClickListener(v -> {
                // Without a listener, taps do nothing, so the bar works as a read-only display.
                if (mListener == null) return;
                setRating(star);
                // Called after setRating, so getRating already returns the new value inside the
                // callback.
                mListener.onRatingChanged(this, mRating, true);
            });
            addView(iv, lp);
        }
        // Starts with every star off.
        setRating(0f);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        mListener = listener;
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        mRating = rating;
        // Casts each child to ImageView, so any other kind of child would throw here. For example,
        // 3.5 rounds to 4 lit stars and 2.4 to 2, while mRating keeps the exact value.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(rating)
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
