/*
 * Pull-to-refresh and pull-to-load container. The first inflated child is the content, and the
 * optional header and footer come from static creators that must be set before construction. A
 * drag is intercepted once the content cannot scroll further, and moveTo shifts content, header
 * and footer together by half the finger travel. On release the view either animates open to the
 * header or footer height and calls the listener, or snaps back. mState decides which moves are
 * allowed, and callers end a refresh or load with finishRefresh or finishLoadMore.
 */
package com.braviro.BraviRoApp.widgets.smartRefreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshKernel;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.constant.RefreshState;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnLoadMoreListener;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshListener;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnStateChangedListener;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.util.DesignUtil;

/**
 * 下拉刷新、上拉加载布局。第一个子 View 是内容，头部和尾部由全局创建器生成；
 * 头尾若实现 OnStateChangedListener 会收到状态变化。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshKernel {

    public interface DefaultRefreshHeaderCreator {
        View createRefreshHeader(Context context, RefreshLayout layout);
    }

    public interface DefaultRefreshFooterCreator {
        View createRefreshFooter(Context context, RefreshLayout layout);
    }

    /**
     * Shared by every instance; only layouts built after the setter runs get a header or footer.
     */
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View mContent, mHeader, mFooter;
    private boolean mEnableRefresh = true, mEnableLoadMore, mEnableAutoLoadMore;
    /**
     * Updated by the callback passed to DesignUtil.checkCoordinatorLayout; false blocks pulling at
     * that edge.
     */
    private boolean mCoordinatorTop = true, mCoordinatorBottom = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private int[] mPrimaryColors;
    /**
     * mTrigger is the 60 dp pull distance that arms a release, 180 px at density 3. It also sets
     * the open offset when the header or footer has no height.
     */
    private final int mTouchSlop, mTrigger;
    private float mDownY;
    private boolean mDragging, mPullDown;
    /**
     * Current translation of the content: positive shows the header, negative shows the footer,
     * and zero is rest.
     */
    private int mOffset;
    private ValueAnimator mAnimator;
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        // Header and footer are created here but added as children only in onFinishInflate, after
        // the XML content child exists.
        if (sHeaderCreator != null) mHeader = sHeaderCreator.createRefreshHeader(context, this);
        if (sFooterCreator != null) mFooter = sFooterCreator.createRefreshFooter(context, this);
        applyColors();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before header and footer are added, so the content is the first XML child. Without
        // children there is no content, and pulling stays disabled.
        mContent = getChildCount() > 0 ? getChildAt(0) : null;
        if (mHeader != null) addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (mFooter != null) addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (mContent != null) {
            DesignUtil.checkCoordinatorLayout(mContent, this, (top, bottom) -> {
                mCoordinatorTop = top;
                mCoordinatorBottom = bottom;
            });
        }
        // 滚动到底部时自动加载更多
        mScrollListener = () -> {
            // Fires on any scroll in the window when the layout is idle, load more is enabled, and
            // the content is at its bottom yet can still scroll up. A list too short to scroll
            // therefore never auto-loads.
            if (mEnableAutoLoadMore && mState == RefreshState.None && canPullUp() && mContent.canScrollVertically(-1)) {
                startLoadMore();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scroll listener exists only after onFinishInflate, so a layout built purely in code
        // attaches none.
        if (mScrollListener != null) getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mScrollListener != null) getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the current offset so that a relayout does not reset the translations.
        moveTo(mOffset);
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        // Resource ids are resolved to colors, and only the first color is used, as the background
        // of the header and footer.
        mPrimaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        applyColors();
    }

    private void applyColors() {
        if (mPrimaryColors == null || mPrimaryColors.length == 0) return;
        if (mHeader != null) mHeader.setBackgroundColor(mPrimaryColors[0]);
        if (mFooter != null) mFooter.setBackgroundColor(mPrimaryColors[0]);
    }

    @Override
    public void setEnableNestedScroll(boolean enabled) {
        // Affects only content that exists at call time; before onFinishInflate it does nothing.
        if (mContent != null) mContent.setNestedScrollingEnabled(enabled);
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Setting a load listener also enables load more.
        mEnableLoadMore = true;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        mEnableLoadMore = true;
    }

    /**
     * 显示刷新头并回调刷新监听
     */
    public boolean autoRefresh() {
        // Refused while refresh is disabled or the layout is already busy; it does not check
        // whether the content is at its top.
        if (!mEnableRefresh || mState == RefreshState.Refreshing || mState == RefreshState.Loading) return false;
        startRefresh();
        return true;
    }

    public void finishRefresh() {
        // Ends only the matching state, so calling finishRefresh while loading does nothing.
        if (mState == RefreshState.Refreshing) finish();
    }

    public void finishLoadMore() {
        if (mState == RefreshState.Loading) finish();
    }

    private void finish() {
        setState(RefreshState.None);
        // State returns to None before the animation, so new drags are accepted while the view is
        // still sliding back.
        animateTo(0);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        // Opens to the header's measured height, or to mTrigger when there is no header or it has
        // not been measured yet.
        animateTo(mHeader != null && mHeader.getHeight() > 0 ? mHeader.getHeight() : mTrigger);
        // The listener runs after the animation starts, and it must later call finishRefresh to
        // return the view to rest.
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateTo(-(mFooter != null && mFooter.getHeight() > 0 ? mFooter.getHeight() : mTrigger));
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    private boolean canPullDown() {
        // canScrollVertically(-1) returning false means the content is at its top.
        return mEnableRefresh && mCoordinatorTop && mContent != null && !mContent.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mEnableLoadMore && mCoordinatorBottom && mContent != null && !mContent.canScrollVertically(1);
    }

    private void setState(RefreshState state) {
        // Same-state calls are dropped, so header and footer see each change once even though
        // onTouchEvent sets the state on every move.
        if (state == mState) return;
        RefreshState old = mState;
        mState = state;
        if (mHeader instanceof OnStateChangedListener) ((OnStateChangedListener) mHeader).onStateChanged(this, old, state);
        if (mFooter instanceof OnStateChangedListener) ((OnStateChangedListener) mFooter).onStateChanged(this, old, state);
    }

    private void moveTo(int offset) {
        mOffset = offset;
        if (mContent != null) mContent.setTranslationY(offset);
        if (mHeader != null) {
            // The header sits just above the content's top edge: at offset 0 it is fully hidden
            // above, and at its own height it is fully shown.
            mHeader.setTranslationY(offset - mHeader.getHeight());
            mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (mFooter != null) {
            mFooter.setTranslationY(offset + mFooter.getHeight());
            mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void animateTo(int target) {
        // Cancelling first stops an older animation from writing offsets after the new one starts.
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(250);
        // Every frame goes through moveTo, so mOffset stays in step with the translations.
        mAnimator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    /**
     * 手指移动超过 touchSlop 且内容已到顶(底)时开始拖动
     */
    private boolean checkDrag(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        // A drag starts only from rest and only past the touch slop, and its direction comes from
        // the sign of dy. mDownY is reset to the current point so the offset starts at zero rather
        // than at the slop distance.
        if (!mDragging && mState == RefreshState.None && Math.abs(dy) > mTouchSlop && (dy > 0 ? canPullDown() : canPullUp())) {
            mDragging = true;
            mPullDown = dy > 0;
            mDownY = ev.getY();
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev);
        }
        // A down event is never intercepted, so children still receive taps; later events are
        // taken once mDragging is set.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Claims the event stream so that later moves arrive here when no child took the
                // down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves before a drag starts are consumed but change nothing.
                if (!checkDrag(ev)) return true;
                // Half of the finger travel, so 200 px down gives an offset of 100 px.
                int offset = (int) ((ev.getY() - mDownY) / 2);
                // Clamped to the pull direction, so moving back past the start point does not open
                // the other side.
                offset = mPullDown ? Math.max(0, offset) : Math.min(0, offset);
                moveTo(offset);
                if (mPullDown) {
                    // Crossing mTrigger arms the refresh. With a 180 px trigger, offset 150 is
                    // pull-down and offset 200 is release-to-refresh.
                    setState(offset >= mTrigger ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    setState(-offset >= mTrigger ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) break;
                mDragging = false;
                // Releasing while armed starts the action; otherwise finish sets the state to None
                // and slides the view back to zero.
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    finish();
                }
                return true;
        }
        // A lift without a drag falls through to the FrameLayout's own handling.
        return super.onTouchEvent(ev);
    }
}
