/*
 * Switches a RelativeLayout between its inflated children, a loading spinner and an empty/error
 * panel. onFinishInflate records the XML children as the content set. The spinner and panel are
 * created on first use, added on top and never join that set. Each public show call ends in show,
 * which leaves only the chosen state visible.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多状态布局：加载中、空/错误页(图标、文字、按钮)与内容(布局里原有的子 View)之间切换。
 * 重试监听收到的 View 是按钮 TextView。
 */
public class MultipleStatusView extends RelativeLayout {
    /**
     * If this layout is built in code rather than inflated, the list stays empty. Children added
     * later are never toggled either.
     */
    private final List<View> mContentViews = new ArrayList<>();
    private View mLoadingView;
    private LinearLayout mEmptyView;
    private ImageView mEmptyImage;
    private TextView mEmptyText, mEmptyButton;
    private View.OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs before the status views exist, so they are never counted as content.
        for (int i = 0; i < getChildCount(); i++) mContentViews.add(getChildAt(i));
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        mOnRetryClickListener = listener;
    }

    public void showLoading() {
        // Created once and reused on later calls.
        if (mLoadingView == null) {
            mLoadingView = new ProgressBar(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(mLoadingView, lp);
        }
        show(mLoadingView);
    }

    public void showEmpty(int drawableRes, String message, String buttonText, boolean showButton) {
        if (mEmptyView == null) {
            Context context = getContext();
            // At density 2, for example, pad is 24px. The message gets 24px above and below, and
            // the button gets 48px on each side and 12px top and bottom.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            mEmptyView = new LinearLayout(context);
            mEmptyView.setOrientation(LinearLayout.VERTICAL);
            mEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);
            mEmptyImage = new ImageView(context);
            mEmptyView.addView(mEmptyImage);
            mEmptyText = new TextView(context);
            mEmptyText.setTextColor(Color.GRAY);
            mEmptyText.setPadding(0, pad, 0, pad);
            mEmptyView.addView(mEmptyText);
            mEmptyButton = new TextView(context);
            mEmptyButton.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
            // The listener field is read at click time, so setOnRetryClickListener may be called
            // before or after showEmpty.
            mEmptyButton.setOnClickListener(v -> {
                if (mOnRetryClickListener != null) mOnRetryClickListener.onClick(v);
            });
            mEmptyView.addView(mEmptyButton);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(mEmptyView, lp);
        }
        // The panel is reused, so each call overwrites the image, message and button text from the
        // previous one.
        mEmptyImage.setImageResource(drawableRes);
        mEmptyText.setText(message);
        mEmptyButton.setText(buttonText);
        // GONE rather than INVISIBLE, so without the button the panel shrinks and stays centred.
        mEmptyButton.setVisibility(showButton ? VISIBLE : GONE);
        show(mEmptyView);
    }

    public void showContent() {
        // null stands for the content state in show.
        show(null);
    }

    /**
     * 只显示 target；target 为空时显示内容
     */
    private void show(View target) {
        for (View v : mContentViews) v.setVisibility(target == null ? VISIBLE : GONE);
        // The null checks cover status views that have not been created yet.
        if (mLoadingView != null) mLoadingView.setVisibility(target == mLoadingView ? VISIBLE : GONE);
        if (mEmptyView != null) mEmptyView.setVisibility(target == mEmptyView ? VISIBLE : GONE);
    }
}
