/*
 * Text view that applies the shared typeface from FontUtils when created; the shorter constructors
 * chain into the three-argument one, so every one of them runs initFont.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.braviro.BraviRoApp.utils.FontUtils;

public class DcTextView extends AppCompatTextView {

    public DcTextView(Context context) {
        this(context, null);
    }

    public DcTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DcTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFont();
    }


    /**
     * A null typeface keeps the font given by the style.
     */
    private void initFont() {
        Typeface tf = FontUtils.getTypeface();
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
