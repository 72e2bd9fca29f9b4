/*
 * Turns a TextView into a progress bar. setProgress stores a clamped percentage, shows it as text
 * and redraws. onDraw paints a tinted block over that fraction of the width before drawing the
 * text. reset clears the fill and restores the label saved on the first setProgress.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 下载按钮：按百分比从左向右填充进度并显示百分比，reset 后恢复原文字
 */
public class DownloadProgressButton extends TextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    private CharSequence mOriginText;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#4011a665"));
    }

    public void setProgress(int progress) {
        // Only the first call saves the label, so later calls don't overwrite it with the progress
        // text.
        if (mOriginText == null) mOriginText = getText();
        // Out-of-range values are clamped; for example, 130 shows 100% and -5 hides the fill.
        mProgress = Math.max(0, Math.min(100, progress));
        setText("下载中 " + mProgress + "%");
        invalidate();
    }

    public void reset() {
        mProgress = 0;
        if (mOriginText != null) setText(mOriginText);
        mOriginText = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, width 200 at 30% fills x from 0 to 60. Drawing before super.onDraw keeps
        // the text above the fill.
        if (mProgress > 0) canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
        super.onDraw(canvas);
    }
}
