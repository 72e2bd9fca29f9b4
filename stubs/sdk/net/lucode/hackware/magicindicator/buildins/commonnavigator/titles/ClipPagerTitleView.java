// Stand-in for MagicIndicator's ClipPagerTitleView (library not served): text drawn in textColor, with the part
// covered by the selection (whole when selected, sliding while scrolling) redrawn in clipColor.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class ClipPagerTitleView extends View implements IMeasurablePagerTitleView {
    private String mText = "";
    private int mTextColor;
    private int mClipColor;
    private float mClipStart, mClipEnd;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mPadding;

    public ClipPagerTitleView(Context context) {
        super(context);
        mPadding = (int) (10 * context.getResources().getDisplayMetrics().density);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public String getText() { return mText; }

    public void setText(String text) { mText = text == null ? "" : text; requestLayout(); invalidate(); }

    public int getTextSize() { return (int) mPaint.getTextSize(); }

    public void setTextSize(int textSize) { setTextSize((float) textSize); }

    public void setTextSize(float textSize) { mPaint.setTextSize(textSize); requestLayout(); invalidate(); }

    public int getTextColor() { return mTextColor; }

    public void setTextColor(int textColor) { mTextColor = textColor; invalidate(); }

    public int getClipColor() { return mClipColor; }

    public void setClipColor(int clipColor) { mClipColor = clipColor; invalidate(); }

    private int textWidth() { return (int) mPaint.measureText(mText); }

    private int textHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return (int) (fm.descent - fm.ascent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(textWidth() + 2 * mPadding, widthMeasureSpec), resolveSize(textHeight() + mPadding, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getContentLeft(), y = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);
        if (mClipEnd > mClipStart) {
            canvas.save();
            canvas.clipRect(getWidth() * mClipStart, 0, getWidth() * mClipEnd, getHeight());
            mPaint.setColor(mClipColor);
            canvas.drawText(mText, x, y, mPaint);
            canvas.restore();
        }
    }

    private void clip(float start, float end) { mClipStart = start; mClipEnd = end; invalidate(); }

    @Override public void onSelected(int index, int totalCount) { clip(0f, 1f); }

    @Override public void onDeselected(int index, int totalCount) { clip(0f, 0f); }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (leftToRight) clip(leavePercent, 1f); else clip(0f, 1f - leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (leftToRight) clip(0f, enterPercent); else clip(1f - enterPercent, 1f);
    }

    @Override public int getContentLeft() { return getWidth() / 2 - textWidth() / 2; }

    @Override public int getContentTop() { return getHeight() / 2 - textHeight() / 2; }

    @Override public int getContentRight() { return getWidth() / 2 + textWidth() / 2; }

    @Override public int getContentBottom() { return getHeight() / 2 + textHeight() / 2; }
}
