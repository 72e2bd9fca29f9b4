// Stand-in for MZBannerView (library not served): shows the holders' page views in a support ViewPager and, once
// started, turns the page every 3 seconds.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends FrameLayout {
    private final ViewPager mViewPager;
    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder<T>> mCreator;
    /**
     * The page turn keeps running while the banner is touched, since this stub has no touch
     * handling; MZBannerView holds the turn while a finger is down and resumes it on release.
     */
    private final Runnable mTurn = new Runnable() {
        @Override public void run() {
            if (mDatas.size() > 1) mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            postDelayed(this, 3000);
        }
    };

    public MZBannerView(Context context) { this(context, null); }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder<T>> mzHolderCreator) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        mCreator = mzHolderCreator;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return mDatas.size(); }

            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MZViewHolder<T> holder = mCreator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, mDatas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
    }

    public void start() {
        removeCallbacks(mTurn);
        postDelayed(mTurn, 3000);
    }

    public void pause() {
        removeCallbacks(mTurn);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
