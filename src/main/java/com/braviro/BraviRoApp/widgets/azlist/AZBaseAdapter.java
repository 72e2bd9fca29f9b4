/*
 * Base adapter for a letter-indexed list. It keeps its entries as AZItemEntity values so that the
 * title decoration and the index bar can read each position's letter group.
 */
package com.braviro.BraviRoApp.widgets.azlist;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引列表的适配器基类，AZTitleDecoration 通过它取每项的首字母
 */
public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<AZItemEntity<T>> mDataList;

    public AZBaseAdapter(List<AZItemEntity<T>> dataList) {
        // A null list becomes an empty one, so the size and lookup methods never dereference null.
        mDataList = dataList == null ? new ArrayList<>() : dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public String getSortLetters(int position) {
        // Out-of-range positions give null instead of throwing, and that includes RecyclerView's
        // -1 for no position.
        return position < 0 || position >= mDataList.size() ? null : mDataList.get(position).getSortLetters();
    }

    /**
     * 该字母第一项的位置，没有时返回 -1
     */
    public int getSortLettersFirstPosition(String letters) {
        // Linear scan that returns the first match, so the result is the start of a group only
        // when the list is sorted by letter. A null letters argument throws.
        for (int i = 0; i < mDataList.size(); i++) {
            if (letters.equals(mDataList.get(i).getSortLetters())) return i;
        }
        return -1;
    }
}
