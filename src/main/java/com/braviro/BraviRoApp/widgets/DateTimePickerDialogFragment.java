/*
 * Shows a bottom-anchored dialog with year, month and day wheels bounded by a start date and an
 * end date. Builder collects the bounds, the initial selection and a divider color, and create()
 * stores them in the fragment arguments, which onCreate reads back, so instances must come from
 * Builder. Months and days stay 1-based in the mSelected fields, the month and day wheels use
 * 0-based values, and the year wheel holds the offset from mYearStart. Changing the year rebuilds
 * the month and day wheels, changing the month rebuilds the day wheel, and confirm hands the
 * stored year, month and day to the listener before dismissing.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.braviro.BraviRoApp.R;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * 功能：日历Dialog
 */

public class DateTimePickerDialogFragment extends DialogFragment implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    /**
     * Argument keys; each value written in getInstance is read back under the same key in
     * onCreate.
     */
    private static final String START_YEAR = "start_year";
    private static final String START_MONTH = "start_month";
    private static final String START_DAY = "start_day";
    private static final String END_YEAR = "end_year";
    private static final String END_MONTH = "end_month";
    private static final String END_DAY = "end_day";
    private static final String SELECTED_YEAR = "selected_year";
    private static final String SELECTED_MONTH = "selected_month";
    private static final String SELECTED_DAY = "selected_day";
    private static final String DIVIDE_COLOR = "divide_color";

    /**
     * Range bounds with 1-based month and day; the day bounds can be lowered in initDayNumPicker
     * to fit the shown month's length.
     */
    private int mYearStart;
    private int mMonthStart;
    private int mDayStart;
    private int mYearEnd;
    private int mMonthEnd;
    private int mDayEnd;

    /**
     * Current selection with 1-based month and day, clamped downward when a rebuilt wheel has
     * fewer entries.
     */
    private int mSelectedYear;
    private int mSelectedMonth;
    private int mSelectedDay;

    private int mDivideColor;

    /**
     * Cast from the layout views; only NumberPicker methods are used on them here.
     */
    private CustomNumberPicker mTimePickerDay;
    private CustomNumberPicker mTimePickerMonth;
    private CustomNumberPicker mTimePickerYear;

    private OnCertainClickListener mOnCertainClickListener;

    //put data
    private static DateTimePickerDialogFragment getInstance(int yearStart, int yearEnd, int monthStart, int monthEnd, int dayStart, int dayEnd,
                                                            int selectedYear, int selectedMonth, int selectedDay, int divideColor) {
        // Parameters are grouped as year, month, day bounds, unlike the bundle order; create()
        // passes them in this same grouping.
        DateTimePickerDialogFragment datePickerDialogFragment = new DateTimePickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(START_YEAR, yearStart);
        bundle.putInt(START_MONTH, monthStart);
        bundle.putInt(START_DAY, dayStart);
        bundle.putInt(END_YEAR, yearEnd);
        bundle.putInt(END_MONTH, monthEnd);
        bundle.putInt(END_DAY, dayEnd);
        bundle.putInt(SELECTED_YEAR, selectedYear);
        bundle.putInt(SELECTED_MONTH, selectedMonth);
        bundle.putInt(SELECTED_DAY, selectedDay);
        bundle.putInt(DIVIDE_COLOR, divideColor);
        datePickerDialogFragment.setArguments(bundle);
        return datePickerDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.refund_reason);

        //get data
        Bundle dialogBundle = getArguments();
        // getArguments() is non-null only for instances built through getInstance, which
        // Builder.create() calls.
        mYearStart = dialogBundle.getInt(START_YEAR);
        mMonthStart = dialogBundle.getInt(START_MONTH);
        mDayStart = dialogBundle.getInt(START_DAY);

        mYearEnd = dialogBundle.getInt(END_YEAR);
        mMonthEnd = dialogBundle.getInt(END_MONTH);
        mDayEnd = dialogBundle.getInt(END_DAY);

        mSelectedYear = dialogBundle.getInt(SELECTED_YEAR);
        mSelectedMonth = dialogBundle.getInt(SELECTED_MONTH);
        mSelectedDay = dialogBundle.getInt(SELECTED_DAY);

        // Falls back to 0 when no color was stored.
        mDivideColor = dialogBundle.getInt(DIVIDE_COLOR, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view into its
        // dialog itself.
        return inflater.inflate(R.layout.fragment_data_time_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTimePickerYear = (CustomNumberPicker) view.findViewById(R.id.num_picker_year);
        mTimePickerMonth = (CustomNumberPicker) view.findViewById(R.id.num_picker_month);
        mTimePickerDay = (CustomNumberPicker) view.findViewById(R.id.num_picker_day);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
        view.findViewById(R.id.tv_certain).setOnClickListener(this);

        // The year wheel's divider is set inside initYearNumPicker.
        setNumberPickerDividerColor(mTimePickerDay);
        setNumberPickerDividerColor(mTimePickerMonth);

        // Order matters: the month range depends on mSelectedYear, and the day range on both year
        // and month.
        initYearNumPicker();
        initMonthNumPicker();
        initDayNumPicker();
    }

    //初始化日期
    private void initDayNumPicker() {

        String[] days;
        // Length of the selected month, e.g. 30 for month 4; the wheel never offers more days than
        // this.
        int day = getDayOfMonth(mSelectedYear, mSelectedMonth);
        // In the start month the list runs from day 1 to mDayStart, and in the end month to
        // mDayEnd; each bound is first capped at the month's length, which also lowers the stored
        // bound. Example: mDayStart 31 in a 28-day month gives 28 entries and mDayStart becomes
        // 28.
        if (mSelectedYear == mYearStart && mSelectedMonth == mMonthStart) {
            if (mDayStart <= day) {
                days = new String[mDayStart];

            } else {
                mDayStart = day;
                days = new String[mDayStart];
            }
            for (int i = 0; i < mDayStart; i++) {
                days[i] = (i + 1) + "日";
            }

        } else if (mSelectedYear == mYearEnd && mSelectedMonth == mMonthEnd) {
            if (mDayEnd <= day) {
                days = new String[mDayEnd];

            } else {
                mDayEnd = day;
                days = new String[mDayEnd];
            }
            for (int i = 0; i < mDayEnd; i++) {
                days[i] = (i + 1) + "日";
            }

        } else {
            // Any other month shows its full length.
            days = new String[day];
            for (int i = 0; i < day; i++) {
                days[i] = (i + 1) + "日";
            }
        }

        // Labels are cleared before the range changes and attached after, so the wheel never holds
        // a label array with a range it does not match; the second setMaxValue repeats the same
        // value.
        mTimePickerDay.setDisplayedValues(null);
        mTimePickerDay.setMaxValue(days.length - 1);
        mTimePickerDay.setDisplayedValues(days);
        mTimePickerDay.setMaxValue(days.length - 1);
        mTimePickerDay.setMinValue(0);

        // Keeps the previous day where it fits, otherwise drops to the last day. Example: day 31
        // then a 30-day month selects day 30, wheel value 29.
        if (mSelectedDay > days.length) {
            mSelectedDay = days.length;
        }
        mTimePickerDay.setValue(mSelectedDay - 1);
        mTimePickerDay.setOnValueChangedListener(this);
        mTimePickerDay.setWrapSelectorWheel(false);
        mTimePickerDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    //初始化月份
    private void initMonthNumPicker() {
        String[] months;
        // In the start year the list holds months 1 through mMonthStart, in the end year months 1
        // through mMonthEnd, otherwise all twelve; the start-year branch wins when both years are
        // equal.
        if (mSelectedYear == mYearStart) {

            months = new String[mMonthStart];
            for (int i = 0; i < mMonthStart; i++) {
                months[i] = (i + 1) + "月";
            }

        } else if (mSelectedYear == mYearEnd) {
            months = new String[mMonthEnd];
            for (int i = 0; i < mMonthEnd; i++) {
                months[i] = (i + 1) + "月";
            }

        } else {
            months = new String[12];
            for (int i = 0; i < 12; i++) {
                months[i] = (i + 1) + "月";
            }
        }
        mTimePickerMonth.setDisplayedValues(null);
        mTimePickerMonth.setMaxValue(months.length - 1);
        mTimePickerMonth.setDisplayedValues(months);
        mTimePickerMonth.setMaxValue(months.length - 1);
        mTimePickerMonth.setMinValue(0);

        //超过最大月份时，使其等于最大月份
        if (mSelectedMonth > months.length) {
            mSelectedMonth = months.length;
        }

        // Wheel value is the 0-based month, so month 3 is value 2.
        mTimePickerMonth.setValue(mSelectedMonth - 1);
        mTimePickerMonth.setOnValueChangedListener(this);
        mTimePickerMonth.setWrapSelectorWheel(false);
        mTimePickerMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    //初始化年份
    private void initYearNumPicker() {
        // Any exception is printed and the rest of the year setup is skipped, e.g. a negative
        // array size when mYearEnd is before mYearStart.
        try {
            setNumberPickerDividerColor(mTimePickerYear);
            String[] years = new String[mYearEnd - mYearStart + 1];
            for (int i = mYearStart; i <= mYearEnd; i++) {
                years[i - mYearStart] = i + "年";
            }
            mTimePickerYear.setDisplayedValues(years);
            mTimePickerYear.setMaxValue(years.length - 1);
            mTimePickerYear.setMinValue(0);
            // Values are offsets from the start year: with start year S, year S+3 is value 3.
            mTimePickerYear.setValue(mSelectedYear - mYearStart);
            mTimePickerYear.setOnValueChangedListener(this);
            mTimePickerYear.setWrapSelectorWheel(false);
            mTimePickerYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //底部显示BotDialogFragment
        Window window = getDialog().getWindow();
        // The dialog exists by this point, so its window attributes can be changed; full width
        // with bottom gravity pins it to the lower edge.
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);

        //点击外部可取消
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    //通过反射设置选择器分割线颜色
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        // Finds NumberPicker's private mSelectionDivider by reflection and replaces it with a
        // ColorDrawable of mDivideColor; with no matching field nothing changes, and failures are
        // only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(mDivideColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    //滚轮选择器滚动监听
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            // 年选择器
            case R.id.num_picker_year:
                // Converts the offset back to a year, then rebuilds the dependent wheels in order,
                // each clamping the stored month or day as needed.
                mSelectedYear = newVal + mYearStart;
                initMonthNumPicker();
                initDayNumPicker();
                break;
            // 月选择器
            case R.id.num_picker_month:
                // Month wheel value 0 is month 1.
                mSelectedMonth = newVal + 1;
                initDayNumPicker();
                break;
            // 日期选择器
            case R.id.num_picker_day:
                mSelectedDay = newVal + 1;
                break;
        }
    }

    //获取每个月份的日数
    public int getDayOfMonth(int year, int month) {
        // Calendar months are 0-based, so the 1-based month selects the following month, and day 0
        // rolls back to the last day of the requested one. Example: month 2 in a leap year means
        // day 0 of March, which gives 29.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 0);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_certain:
                // Reports the stored 1-based month and day, not the raw wheel values.
                if (mOnCertainClickListener != null)
                    mOnCertainClickListener.onCertainClicked(mSelectedYear, mSelectedMonth, mSelectedDay);
                break;
            default:
                break;
        }
        // Every click, cancel included, closes the dialog; the state-loss variant does not throw
        // if state has already been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Returns nothing, so unlike the Builder setters it cannot be chained.
     */
    public void setOnCertainClickListener(OnCertainClickListener l) {
        this.mOnCertainClickListener = l;
    }

    //构建弹窗参数
    public static class Builder {

        /**
         * Any value left unset stays 0; create() forwards all ten to getInstance.
         */
        private int mYearStart;
        private int mMonthStart;
        private int mDayStart;
        private int mYearEnd;
        private int mMonthEnd;
        private int mDayEnd;

        private int mSelectedYear;
        private int mSelectedMonth;
        private int mSelectedDay;

        private int mDivideColor;

        public static Builder getInstance() {
            return new Builder();
        }

        /**
         * Month and day are 1-based, matching what the dialog shows and reports.
         */
        public Builder setStartTime(int year, int mouth, int day) {
            this.mYearStart = year;
            this.mMonthStart = mouth;
            this.mDayStart = day;
            return this;
        }

        public Builder setEndTime(int year, int mouth, int day) {
            this.mYearEnd = year;
            this.mMonthEnd = mouth;
            this.mDayEnd = day;
            return this;
        }

        public Builder setSelectedDate(int year, int mouth, int day) {
            this.mSelectedYear = year;
            this.mSelectedMonth = mouth;
            this.mSelectedDay = day;
            return this;
        }

        public Builder setDivideColor(int divideColor) {
            this.mDivideColor = divideColor;
            return this;
        }

        public DateTimePickerDialogFragment create() {
            return DateTimePickerDialogFragment.getInstance(mYearStart, mYearEnd, mMonthStart, mMonthEnd, mDayStart, mDayEnd, mSelectedYear, mSelectedMonth, mSelectedDay, mDivideColor);
        }
    }

    /**
     * Receives the year, the 1-based month and the 1-based day.
     */
    public interface OnCertainClickListener {
        void onCertainClicked(int year, int mouth, int day);
    }

}
