// Stand-in for haibin CalendarView's CalendarView (library not served): shows one month through a MonthView (the class
// named by the layout's month_view attribute, else a plain one), marks scheme dates, and reports selection and month/year changes.
package com.haibin.calendarview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one month at a time, with no swipe paging, week view or date range, all of which the
 * library has.
 */
public class CalendarView extends FrameLayout {
    private final Map<String, Calendar> mSchemes = new HashMap<>();
    private final Calendar mToday = new Calendar();
    private final MonthView mMonthView;
    Calendar mSelected;
    private int mYear, mMonth;
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context) { this(context, null); }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MonthView view = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (!"month_view".equals(attrs.getAttributeName(i))) continue;
            try {
                view = (MonthView) Class.forName(attrs.getAttributeValue(i)).getConstructor(Context.class).newInstance(context);
            } catch (Exception ignored) {
            }
        }
        mMonthView = view != null ? view : new DefaultMonthView(context);
        mMonthView.mParent = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateCurrentDate();
        mYear = mToday.getYear();
        mMonth = mToday.getMonth();
        mSelected = day(mYear, mMonth, mToday.getDay());
        refresh();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private void refresh() { mMonthView.setup(mYear, mMonth, mToday, mSchemes); }

    private void showMonth(int year, int month) {
        while (month > 12) { month -= 12; year++; }
        while (month < 1) { month += 12; year--; }
        boolean changed = year != mYear || month != mMonth;
        mYear = year;
        mMonth = month;
        refresh();
        if (changed && mMonthListener != null) mMonthListener.onMonthChange(year, month);
    }

    void select(Calendar calendar, boolean isClick) {
        mSelected = calendar;
        showMonth(calendar.getYear(), calendar.getMonth());
        mMonthView.invalidate();
        if (mSelectListener != null) mSelectListener.onCalendarSelect(calendar, isClick);
    }

    public int getCurYear() { return mToday.getYear(); }

    public int getCurMonth() { return mToday.getMonth(); }

    public int getCurDay() { return mToday.getDay(); }

    public void scrollToCalendar(int year, int month, int day) { select(day(year, month, day), false); }

    public void scrollToCurrent() { scrollToCalendar(getCurYear(), getCurMonth(), getCurDay()); }

    /**
     * Only the shown month changes here, and the selection and onCalendarSelect are left alone;
     * the library in its default select mode also selects a day in the new month and reports it.
     */
    public void scrollToNext() { showMonth(mYear, mMonth + 1); }

    public void scrollToPre() { showMonth(mYear, mMonth - 1); }

    public void updateCurrentDate() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday.setYear(now.get(java.util.Calendar.YEAR));
        mToday.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        mToday.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        if (mMonthView != null && mMonth > 0) refresh();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemes.clear();
        if (schemeDates != null) mSchemes.putAll(schemeDates);
        refresh();
    }

    /**
     * Shows a dialog of 21 years centred on the given one, unlike the library, which swaps in its
     * own year-grid view; picking a year reports it, then selects day 1 of the shown month in that
     * year.
     */
    public void showYearSelectLayout(int year) {
        final int first = year - 10;
        String[] years = new String[21];
        for (int i = 0; i < years.length; i++) years[i] = (first + i) + "年";
        new AlertDialog.Builder(getContext()).setItems(years, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (mYearListener != null) mYearListener.onYearChange(first + which);
                scrollToCalendar(first + which, mMonth, 1);
            }
        }).show();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) { mSelectListener = listener; }

    public void setOnYearChangeListener(OnYearChangeListener listener) { mYearListener = listener; }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) { mMonthListener = listener; }

    public interface OnCalendarSelectListener {
        /**
         * Never called by this stub, which keeps no date range; the library calls it for a date
         * outside its minimum and maximum.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final class DefaultMonthView extends MonthView {
        DefaultMonthView(Context context) { super(context); }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 20f, mSchemeTextPaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, isSelected ? mSelectTextPaint
                    : calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
