/*
 * Shows each list item as a plain text tag; tapping one opens SearchResultActivity with that
 * item's text as the search word, a fixed "SearchActivity" origin and the filter type given to the
 * constructor, then finishes the current screen. The context must be an Activity, since the click
 * handler casts it to one to call finish.
 */
package com.braviro.BraviRoApp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.ui.activity.SearchResultActivity;
import com.braviro.BraviRoApp.widgets.tag.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<T> mDataList;
    private String respFilterType;

    public SearchTagAdapter(Context context, String respFilterType) {
        mContext = context;
        mDataList = new ArrayList<T>();
        this.respFilterType = respFilterType;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);

        TextView textView = (TextView) view.findViewById(R.id.tv_tag);

        T item = (T) mDataList.get(position);
        // Only String items get text; any other type keeps the layout's default text.
        if (item instanceof String) {
            textView.setText((String) item);
        }
        textView.setOnClickListener(v -> {
            Intent intents = new Intent(mContext, SearchResultActivity.class);
            intents.putExtra("from_where", "SearchActivity");
            // toString is used here, so an item of any type still sends its text form as the
            // search word.
            intents.putExtra("searchWord", mDataList.get(position).toString());
            intents.putExtra("respFilterType", respFilterType);
            mContext.startActivity(intents);
            ((Activity) mContext).finish();
        });
        return view;
    }

    /**
     * Reports even positions (0, 2, 4, ...) as initially selected and odd ones as not.
     */
    @Override
    public boolean isSelectedPosition(int position) {
        return position % 2 == 0;
    }

    /**
     * Appends to the items already held; clearAndAddAll empties the list first to replace them.
     */
    public void onlyAddAll(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<T> list) {
        mDataList.clear();
        onlyAddAll(list);
    }
}
