/*
 * Draws each day cell of a month calendar on top of MonthView. onPreviewHook sizes the selection
 * circle from the cell size before drawing, and onDrawSelected fills that circle behind a selected
 * day. onDrawScheme puts a small orange dot at the bottom of days that carry a scheme, and
 * onDrawText draws today's ring or disc, the scheme text and the day number. The constructor
 * prepares the paints and pixel sizes these methods share.
 */
package com.braviro.BraviRoApp.widgets.calendar;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.braviro.BraviRoApp.R;

public class CustomMonthView extends MonthView {

    private Paint mTextPaint = new Paint();

    //    24节气
    private Paint mSolarTermTextPaint = new Paint();

    //        标记点的Ui
    private Paint mPointPaint = new Paint();

    //    当前日期的Ui
    private Paint mCurrentDayPaint = new Paint();


    //    标记的日期的Ui
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * Vertical offset from the cell top to the scheme text baseline, computed once in the
     * constructor from the font metrics of mSchemeBasicPaint.
     */
    private float mSchemeBaseLine;
    //    标记日期的位置
    private int mPadding;
    // 标记的大小
    private float mCircleRadius;

    //    标记点的
    private float mPointRadius;

    /**
     * Selection circle radius in pixels, set in onPreviewHook; today's circles are drawn from it
     * minus 10 pixels.
     */
    private int mRadius;

    public CustomMonthView(Context context) {
        super(context);

//        标记文字的UI
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
//        节假日Ui
        mSolarTermTextPaint.setColor(0xff489dff);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(Color.WHITE);

//                当前日期的Ui
        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xffeaeaea);

        //   设置标记点的UI
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(0xFFFF0000);

        // A radius of 0 dp gives 0 px, so the scheme circle and the baseline below both start from
        // zero.
        mCircleRadius = dipToPx(getContext(), 0);
        mPadding = dipToPx(getContext(), 3);
        mPointRadius = dipToPx(context, 2);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
//        标记中的文字的位置
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

        //兼容硬件加速无效的代码
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemeBasicPaint);
        // Blur.SOLID keeps the shape solid and adds a 28-pixel blur outside its edge.
        mSchemeBasicPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));
    }


    /**
     * 在绘制之前准备，用于计算一些参数
     */
    @Override
    protected void onPreviewHook() {
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division runs first: a 110-pixel side gives 110 / 11 = 10, times 5 = 50, while a
        // 100-pixel side gives 9 * 5 = 45, just under half the cell.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (isSelected(calendar)) {
            //选中后
            mPointPaint.setColor(getResources().getColor(R.color.color_ff8c3f));
        } else {
            //没选中时
            mPointPaint.setColor(getResources().getColor(R.color.color_ff8c3f));
        }
        // The dot is centred horizontally, mPadding pixels above the cell's bottom edge, with
        // radius mPointRadius.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 1, mPointRadius, mPointPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        int top = mItemHeight / 6;
        // Today's circle is drawn before the day number so the number stays on top; the radius
        // passed is mRadius minus 10 pixels.
        if (calendar.isCurrentDay()) {
            if (isSelected) {
                drawCurrentWhenSelectDay(cx, cy, mRadius - 10, canvas, calendar);
            } else {
                drawCurrentWhenNotSelectDay(cx, cy, mRadius - 10, canvas, calendar);
            }
        }
        if (hasScheme) {
            float cx2 = x + mItemWidth - mPadding - mCircleRadius / 2;
            canvas.drawCircle(cx2, y + mPadding + mCircleRadius, mCircleRadius, mSchemeBasicPaint);
            mTextPaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), x + mItemWidth - mPadding - mCircleRadius, y + mPadding + mSchemeBaseLine, mTextPaint);
        }


        // Selected wins over scheme, and a scheme day outside the current month uses the
        // other-month paint; only days without a scheme can use the today paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, mSelectTextPaint);
        } else if (hasScheme) {
//            当天有日程
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
//            当天没有日程
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }

    private void drawCurrentWhenSelectDay(int cx, int cy, int radius, Canvas canvas, Calendar calendar) {
        if (!calendar.isCurrentDay())
            return;
        Log.e("DefaultMonthView", "111111");
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#11a665"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ffffff"));
        // The white circle is 10 px wider than the green one, so with mRadius 50 a green disc of
        // radius 40 sits inside a white ring reaching out to 50, the selection circle's size.
        canvas.drawCircle(cx, cy, radius + 10, mPaint);
        mPaint.setColor(Color.parseColor("#11a665"));
        canvas.drawCircle(cx, cy, radius, mPaint);


    }

    /**
     * 画今天的圆及描边
     */
    private void drawCurrentWhenNotSelectDay(int cx, int cy, int radius, Canvas canvas, Calendar calendar) {
        if (!calendar.isCurrentDay()) {
            return;
        }
        Log.e("DefaultMonthView", "111111");
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
        // White fill first, then the same radius stroked 2 dp wide in green, giving a ring around
        // a white disc; a new Paint is made on each call.
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#11a655"));
        mPaint.setStrokeWidth(dipToPx(getContext(), 2));
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    private static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast to round: at density 2.75, 3 dp is 8.25 + 0.5 = 8.75,
        // giving 8 px, and 2 dp is 5.5 + 0.5 = 6 px.
        return (int) (dipValue * scale + 0.5f);
    }
}
