// Stand-in for MagicIndicator's BadgePagerTitleView (library not served): wraps a title view and places a badge view
// by x/y rules; the badge goes away on selection when autoCancelBadge is set.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private BadgeRule mXBadgeRule, mYBadgeRule;
    private boolean mAutoCancelBadge = true;

    public BadgePagerTitleView(Context context) { super(context); }

    public IPagerTitleView getInnerPagerTitleView() { return mInnerPagerTitleView; }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        mInnerPagerTitleView = innerPagerTitleView;
        rebuild();
    }

    public View getBadgeView() { return mBadgeView; }

    public void setBadgeView(View badgeView) {
        mBadgeView = badgeView;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (mInnerPagerTitleView instanceof View) addView((View) mInnerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mBadgeView != null) addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public BadgeRule getXBadgeRule() { return mXBadgeRule; }

    public void setXBadgeRule(BadgeRule xBadgeRule) { mXBadgeRule = xBadgeRule; requestLayout(); }

    public BadgeRule getYBadgeRule() { return mYBadgeRule; }

    public void setYBadgeRule(BadgeRule yBadgeRule) { mYBadgeRule = yBadgeRule; requestLayout(); }

    public boolean isAutoCancelBadge() { return mAutoCancelBadge; }

    public boolean getAutoCancelBadge() { return mAutoCancelBadge; }

    public void setAutoCancelBadge(boolean autoCancelBadge) { mAutoCancelBadge = autoCancelBadge; }

    private int anchor(BadgeRule rule) {
        int v;
        switch (rule.getAnchor()) {
            case RIGHT: v = getWidth(); break;
            case BOTTOM: v = getHeight(); break;
            case CENTER_X: v = getWidth() / 2; break;
            case CENTER_Y: v = getHeight() / 2; break;
            case CONTENT_LEFT: v = getContentLeft(); break;
            case CONTENT_TOP: v = getContentTop(); break;
            case CONTENT_RIGHT: v = getContentRight(); break;
            case CONTENT_BOTTOM: v = getContentBottom(); break;
            default: v = 0;
        }
        return v + rule.getOffset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBadgeView == null) return;
        if (mXBadgeRule != null) mBadgeView.offsetLeftAndRight(anchor(mXBadgeRule) - mBadgeView.getLeft());
        if (mYBadgeRule != null) mBadgeView.offsetTopAndBottom(anchor(mYBadgeRule) - mBadgeView.getTop());
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onSelected(index, totalCount);
        if (mAutoCancelBadge) setBadgeView(null);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    private IMeasurablePagerTitleView inner() {
        return mInnerPagerTitleView instanceof IMeasurablePagerTitleView ? (IMeasurablePagerTitleView) mInnerPagerTitleView : null;
    }

    @Override public int getContentLeft() { return inner() == null ? 0 : inner().getContentLeft(); }

    @Override public int getContentTop() { return inner() == null ? 0 : inner().getContentTop(); }

    @Override public int getContentRight() { return inner() == null ? getWidth() : inner().getContentRight(); }

    @Override public int getContentBottom() { return inner() == null ? getHeight() : inner().getContentBottom(); }
}
