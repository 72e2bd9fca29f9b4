/*
 * Shows each item as a plain text tag, inflating R.layout.tag_item and setting its text to
 * String.valueOf of the item. Items are added only through onlyAddAll, which appends and then
 * tells the host layout to redraw. Nothing here removes items.
 */
package com.braviro.BraviRoApp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain text tags for a FlowTagLayout (evaluation marks); taps do nothing.
 */
public class FlowTagAdapter<T> extends BaseAdapter {
    private final Context mContext;
    /**
     * Filled only by onlyAddAll, so its size only grows for the life of the adapter.
     */
    private final List<T> mDataList = new ArrayList<>();

    public FlowTagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
        ((TextView) view.findViewById(R.id.tv_tag)).setText(String.valueOf(mDataList.get(position)));
        return view;
    }

    /**
     * Appends to the current tags without clearing them.
     */
    public void onlyAddAll(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
}
