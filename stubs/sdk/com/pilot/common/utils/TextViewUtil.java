// Stand-in for the private com.pilot.common TextViewUtil (library not served): colours a range of a text.
package com.pilot.common.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextViewUtil {
    /** The text with [start, end) in the given colour, e.g. "#11a665". */
    public static SpannableString getForegroundColorSpan(String text, int start, int end, String color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
