/*
 * Adapts a list to one row layout and leaves binding of each model to subclasses. Every row is a
 * SmartViewHolder, which gets its position before binding and receives the shared click listener.
 * Rows fade in and slide up the first time a position further down the list appears. refresh swaps
 * the data and replays that animation, while notifyChange swaps it without replaying.
 */
package com.braviro.BraviRoApp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over one item layout; rows are SmartViewHolders that report taps to the
 * given listener. The adapter shows the caller's list itself (no copy).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    protected List<T> mList;
    private final int mLayoutId;
    private final AdapterView.OnItemClickListener mListener;
    private boolean mOpenAnimationEnable = true;
    /**
     * -1 lets position 0 animate on first appearance.
     */
    private int mLastAnimatedPosition = -1;

    public BaseRecyclerAdapter(int layoutId) {
        this(new ArrayList<T>(), layoutId, null);
    }

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId) {
        this(collection, layoutId, null);
    }

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId, AdapterView.OnItemClickListener listener) {
        // A List argument is kept as-is; any other collection is copied into a new ArrayList.
        mList = collection instanceof List ? (List<T>) collection : new ArrayList<>(collection);
        mLayoutId = layoutId;
        mListener = listener;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        // The position is set before the subclass binds, so the listener reports the current row.
        holder.setPosition(position);
        onBindViewHolder(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** 首次出现的行淡入上移 */
    @Override
    public void onViewAttachedToWindow(SmartViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Only positions past the furthest one animated so far fade in. Scrolling back up to rows
        // 0 to 5 after reaching 6 shows them without animation.
        if (mOpenAnimationEnable && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            View view = holder.itemView;
            view.setAlpha(0f);
            view.setTranslationY(view.getHeight() / 2f);
            view.animate().alpha(1f).translationY(0f).setDuration(300).start();
        }
    }

    public BaseRecyclerAdapter<T> setOpenAnimationEnable(boolean enable) {
        mOpenAnimationEnable = enable;
        return this;
    }

    public List<T> getmList() {
        return mList;
    }

    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        mList = collection instanceof List ? (List<T>) collection : new ArrayList<>(collection);
        // Resetting to -1 makes every row animate again after new data. notifyChange keeps the
        // mark, so only positions past it animate.
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerAdapter<T> notifyChange(Collection<T> collection) {
        mList = collection instanceof List ? (List<T>) collection : new ArrayList<>(collection);
        notifyDataSetChanged();
        return this;
    }
}
