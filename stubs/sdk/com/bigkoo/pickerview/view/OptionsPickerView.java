// Stand-in for Android-PickerView's OptionsPickerView (library not served): the options in a simple dialog list;
// tapping one calls the builder's OnOptionsSelectListener with its index and closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder mBuilder;
    private final ArrayAdapter<T> mAdapter;
    private final ListView mListView;
    private Dialog mDialog;

    public OptionsPickerView(final OptionsPickerBuilder builder) {
        mBuilder = builder;
        mAdapter = new ArrayAdapter<T>(builder.context, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setGravity(Gravity.CENTER);
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
                v.setTextColor(builder.textColorCenter);
                return v;
            }
        };
        mListView = new ListView(builder.context);
        mListView.setAdapter(mAdapter);
        mListView.setBackgroundColor(builder.bgColor);
        mListView.setDivider(new ColorDrawable(builder.dividerColor));
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports on tap, with 0 for the second and third indexes; the library reports
                // only when its confirm button is pressed, with each wheel's current index.
                if (mBuilder.listener != null) mBuilder.listener.onOptionsSelect(position, 0, 0, view);
                if (mDialog != null) mDialog.dismiss();
            }
        });
    }

    public void setPicker(List<? extends T> optionsItems) {
        mAdapter.clear();
        if (optionsItems != null) mAdapter.addAll(optionsItems);
        if (mBuilder.option1 < mAdapter.getCount()) mListView.setSelection(mBuilder.option1);
    }

    public void show() {
        if (mDialog == null) {
            mDialog = new Dialog(mBuilder.context);
            mDialog.setContentView(mListView);
            mDialog.setCanceledOnTouchOutside(true);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setGravity(Gravity.BOTTOM);
                // Only the alpha byte of outSideColor is used here, as the window's dim amount;
                // the library paints the colour itself behind the picker.
                if (mBuilder.outSideColor != 0) mDialog.getWindow().setDimAmount(((mBuilder.outSideColor >>> 24) & 0xff) / 255f);
            }
        }
        mDialog.show();
    }
}
