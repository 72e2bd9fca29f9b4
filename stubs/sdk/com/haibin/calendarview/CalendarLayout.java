// Stand-in for haibin CalendarView's CalendarLayout (library not served): a vertical container; the stand-in calendar
// never collapses to a week, so it is always expanded.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() { return true; }

    public void expand() { }
}
