// Stand-in for Android-PickerView's OptionsPickerBuilder (library not served): collects the listener and the few
// look settings the stand-in picker uses; the other setters are accepted and ignored.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public int contentTextSize = 18, dividerColor = Color.LTGRAY, bgColor = Color.WHITE, textColorCenter = Color.BLACK, outSideColor, option1;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setContentTextSize(int textSize) { contentTextSize = textSize; return this; }

    public OptionsPickerBuilder setDividerColor(int color) { dividerColor = color; return this; }

    /**
     * option2 is dropped here; the library also presets the second column's selection.
     */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) { this.option1 = option1; return this; }

    public OptionsPickerBuilder setBgColor(int color) { bgColor = color; return this; }

    /**
     * This setter and the title, cancel, submit, restore-item and centre-label setters that follow
     * are ignored here; the library applies them to its wheel picker.
     */
    public OptionsPickerBuilder setTitleBgColor(int color) { return this; }

    public OptionsPickerBuilder setTitleColor(int color) { return this; }

    public OptionsPickerBuilder setCancelColor(int color) { return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { return this; }

    public OptionsPickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }

    public OptionsPickerBuilder isRestoreItem(boolean restore) { return this; }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) { return this; }

    public OptionsPickerBuilder setOutSideColor(int color) { outSideColor = color; return this; }

    public <T> OptionsPickerView<T> build() { return new OptionsPickerView<>(this); }
}
