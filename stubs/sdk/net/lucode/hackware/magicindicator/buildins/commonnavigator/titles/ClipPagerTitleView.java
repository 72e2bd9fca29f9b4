// Stand-in for MagicIndicator's ClipPagerTitleView (library not served): a TextView shows the text in textColor,
// and the part covered by the selection (whole when selected, sliding while scrolling) is redrawn in clipColor.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class ClipPagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private final TextView mTextView;
    private int mTextColor;
    private int mClipColor;
    private float mClipStart, mClipEnd;

    public ClipPagerTitleView(Context context) {
        super(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        mTextView = new TextView(context);
        mTextView.setPadding(padding, padding / 2, padding, padding / 2);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * context.getResources().getDisplayMetrics().scaledDensity);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setWillNotDraw(false);
    }

    public String getText() { return mTextView.getText().toString(); }

    public void setText(String text) { mTextView.setText(text == null ? "" : text); }

    public int getTextSize() { return (int) mTextView.getTextSize(); }

    public void setTextSize(int textSize) { setTextSize((float) textSize); }

    public void setTextSize(float textSize) { mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); }

    public int getTextColor() { return mTextColor; }

    public void setTextColor(int textColor) { mTextColor = textColor; mTextView.setTextColor(textColor); }

    public int getClipColor() { return mClipColor; }

    public void setClipColor(int clipColor) { mClipColor = clipColor; invalidate(); }

    private int textWidth() { return (int) mTextView.getPaint().measureText(getText()); }

    private int textHeight() {
        Paint.FontMetrics fm = mTextView.getPaint().getFontMetrics();
        return (int) (fm.descent - fm.ascent);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mClipEnd > mClipStart) {
            Paint paint = new Paint(mTextView.getPaint());
            paint.setColor(mClipColor);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.save();
            canvas.clipRect(getWidth() * mClipStart, 0, getWidth() * mClipEnd, getHeight());
            canvas.drawText(getText(), getContentLeft(), getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
            canvas.restore();
        }
    }

    private void clip(float start, float end) { mClipStart = start; mClipEnd = end; invalidate(); }

    /**
     * In this stub selection colours the whole title in clipColor and deselection clears it;
     * MagicIndicator's own ClipPagerTitleView leaves onSelected and onDeselected empty and changes
     * the clipped part only from onEnter and onLeave.
     */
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
