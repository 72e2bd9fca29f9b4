/*
 * Shows names in a RecyclerView with exactly one highlighted row, and subclasses supply nameOf to
 * turn each item into its label. The highlight and the data change only through setSelectIndex and
 * refresh, each of which redraws every row. Taps are passed to the listener by position and never
 * move the highlight.
 */
package com.braviro.BraviRoApp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Left-hand list of a two-level picker: one name per row, the row at selectIndex highlighted.
 * The highlight follows setSelectIndex only; taps go to the OnItemClickListener.
 */
public abstract class AreaSelectAdapter<T> extends RecyclerView.Adapter<AreaSelectAdapter.Holder> {
    private final Context context;
    private List<T> list;
    /**
     * Starts at 0, so the first row is highlighted before any call. An index outside the list
     * highlights nothing.
     */
    private int selectIndex = 0;
    private OnItemClickListener onItemClickListener;

    public AreaSelectAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    protected abstract String nameOf(T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_school_area, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The selected row gets a white background and green text; the others get gray and dark
        // text.
        boolean selected = position == selectIndex;
        holder.name.setBackgroundResource(selected ? R.color.color_ffffff : R.color.color_f3f3f3);
        holder.name.setTextColor(context.getResources().getColor(selected ? R.color.color_11a665 : R.color.color_333333));
        holder.name.setText(nameOf(list.get(position)));
        // The position is captured at bind time, and every change here rebinds all rows, so it
        // stays current.
        holder.name.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.onItemClickListener(view, position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list != null ? list.size() : 0;
    }

    public void setSelectIndex(int i) {
        selectIndex = i;
        notifyDataSetChanged();
    }

    /**
     * selectIndex is kept, so it may point past the end of a shorter list.
     */
    public void refresh(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener lis) {
        this.onItemClickListener = lis;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_schoolArea);
        }
    }
}
