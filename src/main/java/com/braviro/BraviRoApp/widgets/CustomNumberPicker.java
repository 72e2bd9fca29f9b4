/*
 * Restyles NumberPicker's own text input field as it is attached. NumberPicker adds that EditText
 * itself during construction. The other ViewGroup addView variants end up in this overload, so the
 * colour and the 16sp size are applied without reaching into framework internals.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * 统一文字颜色和大小的 NumberPicker
 */
public class CustomNumberPicker extends NumberPicker {
    public CustomNumberPicker(Context context) {
        super(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Other children are left unstyled.
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(Color.parseColor("#333333"));
            ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }
}
