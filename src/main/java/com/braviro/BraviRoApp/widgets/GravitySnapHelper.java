/*
 * Changes where a LinearSnapHelper settles. findSnapView picks the item to settle on, starting
 * from the first or last visible item. calculateDistanceToFinalSnap returns how far to scroll so
 * that item's edge meets the padded start or end of the list.
 */
package com.braviro.BraviRoApp.widgets;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * 滑动停止时让条目对齐列表起始边(Gravity.START)或结束边(Gravity.END)
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private final int mGravity;
    private OrientationHelper mHelper;

    public GravitySnapHelper(int gravity) {
        mGravity = gravity;
    }

    private boolean isStart() {
        // Any gravity other than Gravity.END, including Gravity.START, counts as start alignment.
        return mGravity != Gravity.END;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager lm) {
        // Built once from the first layout manager seen and reused after that. Orientation depends
        // on whether that manager scrolls horizontally.
        if (mHelper == null) {
            mHelper = lm.canScrollHorizontally() ? OrientationHelper.createHorizontalHelper(lm) : OrientationHelper.createVerticalHelper(lm);
        }
        return mHelper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager lm, @NonNull View target) {
        OrientationHelper h = helper(lm);
        // For example, with start gravity, padding 16 and the target starting at 40, d is 24, and
        // scrolling by 24 brings its start onto the padded edge. A negative value scrolls the
        // other way.
        int d = isStart() ? h.getDecoratedStart(target) - h.getStartAfterPadding() : h.getDecoratedEnd(target) - h.getEndAfterPadding();
        return lm.canScrollHorizontally() ? new int[]{d, 0} : new int[]{0, d};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        // Layout managers that are not linear keep the default centre snapping.
        if (!(lm instanceof LinearLayoutManager)) return super.findSnapView(lm);
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        OrientationHelper h = helper(lm);
        boolean start = isStart();
        int pos = start ? llm.findFirstVisibleItemPosition() : llm.findLastVisibleItemPosition();
        // NO_POSITION means nothing is laid out yet.
        if (pos == RecyclerView.NO_POSITION) return null;
        // 已滑到列表尽头时不再对齐，保证最后(最前)一项完整显示
        if (start ? llm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1
                : llm.findFirstCompletelyVisibleItemPosition() == 0) return null;
        View child = lm.findViewByPosition(pos);
        if (child == null) return null;
        // Pixels of this item still showing inside the padded area.
        int visible = start ? h.getDecoratedEnd(child) - h.getStartAfterPadding() : h.getEndAfterPadding() - h.getDecoratedStart(child);
        // Snap to this item if at least half of it shows. For example, a 100px item with 40px
        // visible moves on to its neighbour instead.
        if (visible >= h.getDecoratedMeasurement(child) / 2) return child;
        // This can be null when the neighbour is not laid out, and then no snap happens.
        return lm.findViewByPosition(start ? pos + 1 : pos - 1);
    }
}
