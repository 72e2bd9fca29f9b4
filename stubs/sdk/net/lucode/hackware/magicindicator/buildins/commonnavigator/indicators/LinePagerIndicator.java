// Stand-in for MagicIndicator's LinePagerIndicator (library not served): a rounded line under the current title
// (title width, text width or fixed width), sliding with page scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private List<Integer> mColors;
    private List<PositionData> mPositions;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    public LinePagerIndicator(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public int getMode() { return mMode; }

    public void setMode(int mode) { mMode = mode; }

    public void setColors(Integer... colors) { mColors = Arrays.asList(colors); }

    private float left(PositionData d) {
        // MODE_EXACTLY is a fixed 20 dp centred on the title in this stub, whereas MagicIndicator
        // uses the width set with setLineWidth.
        return mMode == MODE_WRAP_CONTENT ? d.mContentLeft : mMode == MODE_EXACTLY ? (d.mLeft + d.mRight) / 2f - 10 * mDensity : d.mLeft;
    }

    private float right(PositionData d) {
        return mMode == MODE_WRAP_CONTENT ? d.mContentRight : mMode == MODE_EXACTLY ? (d.mLeft + d.mRight) / 2f + 10 * mDensity : d.mRight;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositions == null || mPositions.isEmpty()) return;
        PositionData cur = mPositions.get(Math.max(0, Math.min(position, mPositions.size() - 1)));
        PositionData next = mPositions.get(Math.max(0, Math.min(position + 1, mPositions.size() - 1)));
        if (mColors != null && !mColors.isEmpty() && mColors.get(Math.abs(position) % mColors.size()) != null) {
            mPaint.setColor(mColors.get(Math.abs(position) % mColors.size()));
        }
        float h = 3 * mDensity;
        mRect.set(left(cur) + (left(next) - left(cur)) * positionOffset, getHeight() - h,
                right(cur) + (right(next) - right(cur)) * positionOffset, getHeight());
        invalidate();
    }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) { mPositions = dataList; }

    @Override
    protected void onDraw(Canvas canvas) {
        // Corners are always half the line height here, whereas MagicIndicator rounds by the
        // radius set with setRoundRadius, which gives square corners by default.
        canvas.drawRoundRect(mRect, mRect.height() / 2, mRect.height() / 2, mPaint);
    }
}
