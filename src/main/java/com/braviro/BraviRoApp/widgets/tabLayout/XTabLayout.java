/*
 * A horizontally scrolling bar of tabs laid out in one LinearLayout strip. Each Tab owns a
 * FrameLayout cell that shows either its custom view or a fresh TextView of its text. addTab
 * builds the cell, wires its click to selectTab and selects the tab when none is selected yet.
 * selectTab keeps mSelected and the cells' selected state in step and tells the listeners. A tab
 * may be set up before or after it is added, because updateView only renders once the cell exists.
 */
package com.braviro.BraviRoApp.widgets.tabLayout;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标签栏。每个标签显示文字或自定义 View，第一个加入的标签默认选中。
 */
public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelected;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        // The position is the list size before insertion, so the first tab gets 0; tabs dropped by
        // removeAllTabs keep their old positions.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tab.mView = new FrameLayout(getContext());
        tab.mView.setPadding(pad, 0, pad, 0);
        tab.mView.setOnClickListener(v -> selectTab(tab));
        // Width 0 with weight 1 splits the strip's width equally among all tabs.
        mStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Renders any text or custom view set before the tab was added, when updateView still had
        // no cell.
        tab.updateView();
        if (mSelected == null) selectTab(tab);
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    /**
     * Listeners are not told of the removal; because mSelected is null, the next addTab selects
     * again.
     */
    public void removeAllTabs() {
        mStrip.removeAllViews();
        mTabs.clear();
        mSelected = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Listeners already present by equals are ignored, so each is called once per event.
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void clearOnTabSelectedListeners() {
        mListeners.clear();
    }

    private void selectTab(Tab tab) {
        Tab old = mSelected;
        // Tapping the selected tab only fires onTabReselected; selection and scroll stay put.
        if (old == tab) {
            for (OnTabSelectedListener l : mListeners) l.onTabReselected(tab);
            return;
        }
        mSelected = tab;
        // The old tab is unmarked and its listeners told before the new one is marked, so
        // onTabUnselected comes before onTabSelected.
        if (old != null) {
            old.mView.setSelected(false);
            for (OnTabSelectedListener l : mListeners) l.onTabUnselected(old);
        }
        tab.mView.setSelected(true);
        smoothScrollTo(tab.mView.getLeft(), 0);
        for (OnTabSelectedListener l : mListeners) l.onTabSelected(tab);
    }

    public class Tab {
        private CharSequence mText;
        private View mCustomView;
        private int mPosition = -1;
        private FrameLayout mView;

        public Tab setText(CharSequence text) {
            mText = text;
            updateView();
            return this;
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            updateView();
            return this;
        }

        public Tab setCustomView(@LayoutRes int layoutId) {
            // Inflates against the cell for layout params without attaching; before addTab the
            // cell is still null.
            return setCustomView(LayoutInflater.from(getContext()).inflate(layoutId, mView, false));
        }

        public View getCustomView() {
            return mCustomView;
        }

        public int getPosition() {
            return mPosition;
        }

        private void updateView() {
            if (mView == null) return;
            mView.removeAllViews();
            View child = mCustomView;
            if (child == null) {
                TextView tv = new TextView(getContext());
                tv.setText(mText);
                child = tv;
            }
            // A View can have only one parent, so a reused custom view is detached first, or
            // addView would throw.
            if (child.getParent() != null) ((android.view.ViewGroup) child.getParent()).removeView(child);
            mView.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
