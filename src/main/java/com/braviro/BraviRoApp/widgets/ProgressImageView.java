/*
 * Draws a progress ring over an image. startProgress runs a linear animator from 0 to 1 over
 * MAX_DURATION; each update stores the fraction and redraws, and onDraw turns that fraction into
 * an arc. The listener is told only when a run reaches its end, not when stopProgress or a new
 * startProgress cancels it.
 */
package com.braviro.BraviRoApp.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 录像按钮：开始后沿外圈画进度，到最长时长(10 秒)时回调 onFinish
 */
public class ProgressImageView extends ImageView {
    /**
     * Milliseconds.
     */
    private static final long MAX_DURATION = 10000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnFinishListener mListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#11a665"));
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    public void startProgress() {
        // Cancels any running animation first, so a restart never leaves two animators writing
        // mProgress.
        stopProgress();
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(MAX_DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // One flag per run. ValueAnimator still calls onAnimationEnd after a cancel, and this
            // flag keeps that end from being reported as finished.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && mListener != null) mListener.onFinish();
            }
        });
        mAnimator.start();
    }

    public void stopProgress() {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = null;
        // Zero progress makes onDraw skip the arc, which clears the ring.
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress <= 0) return;
        float half = mPaint.getStrokeWidth() / 2;
        // Insets by half the stroke so the whole stroke width fits inside the view bounds.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        // Starts at the top (-90°) and sweeps clockwise. After 2.5 s, for example, progress is
        // 0.25 and the arc spans 90°.
        canvas.drawArc(mRect, -90, 360 * mProgress, false, mPaint);
    }
}
