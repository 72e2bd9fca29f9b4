/*
 * Flattens ordered groups into one item list for RecyclerView. A parallel list holds each item's
 * group, so mItems and mItemGroups always have the same length. resetGroups fills both lists,
 * getGroup and isGroupFirst read the group list for the decoration, and subclasses create and bind
 * the views for each child item.
 */
package com.braviro.BraviRoApp.widgets.calendar.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 分组列表适配器：各组的子项按组顺序平铺，GroupItemDecoration 据此在每组第一项上方画组标题
 */
public abstract class GroupRecyclerAdapter<Parent, Child> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Child> mItems = new ArrayList<>();
    private final List<Parent> mItemGroups = new ArrayList<>();

    public GroupRecyclerAdapter(Context context) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    protected void resetGroups(LinkedHashMap<Parent, List<Child>> groups, List<Parent> titles) {
        mItems.clear();
        mItemGroups.clear();
        // Order follows titles, not the map. A title without a map entry is skipped, so its group
        // gets no rows. Titles [A,B] with 2 children under A and 1 under B give groups [A,A,B].
        for (Parent title : titles) {
            List<Child> children = groups.get(title);
            if (children == null) continue;
            mItems.addAll(children);
            for (int i = 0; i < children.size(); i++) mItemGroups.add(title);
        }
        notifyDataSetChanged();
    }

    /**
     * 该位置所属组，越界时为 null
     */
    public Parent getGroup(int position) {
        return position < 0 || position >= mItemGroups.size() ? null : mItemGroups.get(position);
    }

    public boolean isGroupFirst(int position) {
        Parent group = getGroup(position);
        // Groups are compared with equals, so a title listed twice in a row shows only once
        // because its rows join one run. Out-of-range positions return false.
        return group != null && (position == 0 || !group.equals(getGroup(position - 1)));
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Child item, int position);
}
