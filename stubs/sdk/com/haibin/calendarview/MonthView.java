// Stand-in for haibin CalendarView's MonthView (library not served): draws one month as a 7-column grid (Sunday first)
// through the subclass hooks, and reports taps to its CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MonthView extends View {
    protected Paint mCurMonthTextPaint = paint(0xff111111), mOtherMonthTextPaint = paint(0xffe1e1e1),
            mCurMonthLunarTextPaint = paint(0xff979797), mSchemeTextPaint = paint(0xff111111),
            mSelectTextPaint = paint(0xffffffff), mCurDayTextPaint = paint(0xffff0000), mSelectedPaint = paint(0xff11a665);
    protected int mItemHeight, mItemWidth;
    protected float mTextBaseLine;
    CalendarView mParent;
    private final List<Calendar> mItems = new ArrayList<>();

    public MonthView(Context context) {
        super(context);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint}) p.setTextSize(16 * sp);
        mCurMonthLunarTextPaint.setTextSize(10 * sp);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mItemHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2;
    }

    private static Paint paint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        return p;
    }

    void setup(int year, int month, Calendar today, Map<String, Calendar> schemes) {
        mItems.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - 1, days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        // Fits the rows to the month, four to six weeks, while the library's default mode always
        // lays out six; onMeasure's height follows this count.
        for (int i = 0, n = (lead + days + 6) / 7 * 7; i < n; i++, c.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            Calendar item = new Calendar();
            item.setYear(c.get(java.util.Calendar.YEAR));
            item.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            item.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            item.setCurrent(item.equals(today), item.getMonth() == month);
            item.copySchemes(schemes.get(item.toString()));
            mItems.add(item);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItems.size() / 7 * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar c = mItems.get(i);
            int x = i % 7 * mItemWidth, y = i / 7 * mItemHeight;
            // The isSelected passed to onDrawText is onDrawSelected's return here; the library
            // passes whether the day is selected, whatever that hook returns.
            boolean hasScheme = c.hasScheme(), selected = isSelected(c) && onDrawSelected(canvas, c, x, y, hasScheme);
            if (hasScheme) onDrawScheme(canvas, c, x, y);
            onDrawText(canvas, c, x, y, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int i = (int) (event.getY() / mItemHeight) * 7 + Math.min(6, (int) (event.getX() / mItemWidth));
            if (i >= 0 && i < mItems.size() && mParent != null) mParent.select(mItems.get(i), true);
        }
        return true;
    }

    protected boolean isSelected(Calendar calendar) {
        return mParent != null && calendar.equals(mParent.mSelected);
    }

    protected void onPreviewHook() { }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
