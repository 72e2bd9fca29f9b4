// Stand-in for MZBannerView's MZHolderCreator (library not served): makes a view holder per banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
