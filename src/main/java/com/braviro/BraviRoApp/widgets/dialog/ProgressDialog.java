/*
 * Builds a titleless loading dialog in code. A centered vertical layout with a rounded, filled
 * background holds a spinner and a text line, and setLoadingText replaces that text.
 */
package com.braviro.BraviRoApp.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：进度圈加一行文字
 */
public class ProgressDialog extends Dialog {
    private final TextView mLoadingText;

    public ProgressDialog(Context context) {
        super(context);
        // This must run before setContentView, because a Dialog accepts window features only
        // before its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        mLoadingText = new TextView(context);
        mLoadingText.setTextColor(Color.WHITE);
        mLoadingText.setPadding(0, pad / 2, 0, 0);
        mLoadingText.setText("加载中...");
        layout.addView(mLoadingText);
        setContentView(layout);
        // A transparent window background leaves only the rounded layout visible around its
        // corners.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not dismiss it, but back can still cancel it because
        // cancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(String text) {
        mLoadingText.setText(text);
    }
}
