/*
 * A centred row holding a small spinner and a grey hint whose text follows the refresh layout's
 * state. Each text is tied to a state by position, index = newState.ordinal() - mFirst.ordinal().
 * The texts must therefore follow the RefreshState constants in order, starting at mFirst, and the
 * last text also shows the spinner.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.constant.RefreshState;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnStateChangedListener;

/**
 * 下拉刷新头：进度圈加提示文字
 */
public class SmartRefreshLayoutHead extends LinearLayout implements OnStateChangedListener {
    private final ProgressBar mProgress;
    private final TextView mText;
    private final RefreshState mFirst;
    private final String[] mTexts;

    public SmartRefreshLayoutHead(Context context) {
        this(context, RefreshState.PullDownToRefresh, "下拉刷新", "释放立即刷新", "正在刷新...");
    }

    protected SmartRefreshLayoutHead(Context context, RefreshState first, String... texts) {
        super(context);
        mFirst = first;
        mTexts = texts;
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress);
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setPadding(pad / 2, 0, 0, 0);
        // Needs at least one text; the first one is shown before any state change.
        mText.setText(texts[0]);
        addView(mText);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // For example, with the three default texts, a state two places after mFirst gives index
        // 2, which shows "正在刷新..." with the spinner.
        int i = newState.ordinal() - mFirst.ordinal();
        // States outside the range leave the current text and spinner unchanged.
        if (i < 0 || i >= mTexts.length) return;
        mText.setText(mTexts[i]);
        mProgress.setVisibility(i == mTexts.length - 1 ? VISIBLE : GONE);
    }
}
