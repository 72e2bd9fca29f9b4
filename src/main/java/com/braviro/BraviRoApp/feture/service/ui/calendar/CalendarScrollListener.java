/*
 * Records the latest horizontal scroll delta and, once scrolling stops, smooth-scrolls the
 * RecyclerView to realign its items when the first child's left edge lies right of zero.
 */
package com.braviro.BraviRoApp.feture.service.ui.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CalendarScrollListener extends RecyclerView.OnScrollListener {
    private int lastDx = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the most recent delta is kept, so the last direction before going idle picks the
        // target.
        lastDx = dx;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                View firstChild = recyclerView.getChildAt(0);
                int index = recyclerView.getChildLayoutPosition(firstChild);
                // Only an offset first child triggers a correction: a last dx above zero scrolls
                // to that child's own position, otherwise to the next one.
                if (firstChild.getLeft() > 0) {
                    if (lastDx > 0) {
                        recyclerView.smoothScrollToPosition(index);
                    } else {
                        recyclerView.smoothScrollToPosition(index + 1);
                    }
                }
                return;
        }
    }
}
