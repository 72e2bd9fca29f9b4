/*
 * A LinearLayoutManager whose smoothScrollToPosition builds its own LinearSmoothScroller with a
 * slower per-pixel speed, aims it at the target position and starts it. The constructors only pass
 * through to the superclass.
 */
package com.braviro.BraviRoApp.feture.service.ui.calendar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class CalendarLinearLayoutManager extends LinearLayoutManager {
    public CalendarLinearLayoutManager(Context context) {
        super(context);
    }

    public CalendarLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
    public CalendarLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel; 250 is ten times the library default of 25 per
                        // inch, so at 480 dpi each pixel takes about 0.52 ms and a 1000-pixel
                        // scroll about half a second.
                        return 250f/(float)displayMetrics.densityDpi;
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
