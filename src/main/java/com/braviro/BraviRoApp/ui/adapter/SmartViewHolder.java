/*
 * RecyclerView holder that forwards taps on the whole item view to an
 * AdapterView.OnItemClickListener, passing null as the parent, and offers chained setters that
 * fill a child view by id. setPosition stores a fallback position that is used only when
 * getAdapterPosition is negative.
 */
package com.braviro.BraviRoApp.ui.adapter;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * 缓存位置，在getAdapterPosition()无效时用于响应点击
     */
    private int mPosition = -1;

    private final AdapterView.OnItemClickListener mListener;

    public SmartViewHolder(View view, AdapterView.OnItemClickListener listener) {
        super(view);

        mListener = listener;
        view.setOnClickListener(this);

        //在长按和点击的时候显示背景变化
        if (view.getBackground() == null) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = view.getContext().getTheme();
            // Padding is read before and set back after the background change, because setting a
            // background drawable can replace the view's padding with the drawable's own.
            int pTop = view.getPaddingTop();
            int pBottom = view.getPaddingBottom();
            int pLeft = view.getPaddingLeft();
            int pRight = view.getPaddingRight();

            // If the theme cannot resolve selectableItemBackground, the view is left without a
            // background.
            if(theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)){
                view.setBackgroundResource(typedValue.resourceId);
            }

            view.setPadding(pLeft, pTop, pRight, pBottom);
        }
    }

    /**
     * Meant to be called while binding, so the fallback matches the last bound position.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int position = getAdapterPosition();
            // 这里调用ViewHolder.getAdapterPosition()获取位置，如果有增删可以确保位置正确
            // 在某些极端情况下可能返回-1
            // 通常发生在操作很频繁，导致界面还没来得及更新, 这时候使用mPosition进行响应，虽然可能不是最新位置
            // 但不至于完全不能点击
            if (position >= 0) {
                mListener.onItemClick(null, v, position, getItemId());
            } else if (mPosition > -1) {
                mListener.onItemClick(null, v, mPosition, getItemId());
            }
        }
    }

    public View findViewById(int location) {
        // Location 0 means the item view itself, so the setters below can also target the root.
        return location == 0 ? itemView : itemView.findViewById(location);
    }

    public SmartViewHolder text(int location, CharSequence text) {
        View view = findViewById(location);
        // A missing id or a view of another type is skipped silently, and this holder is returned
        // in every case so calls can be chained.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public SmartViewHolder text(int location, int resId) {
        View view = findViewById(location);
        if (view instanceof TextView) {
            ((TextView) view).setText(resId);
        }
        return this;
    }

    //设置字体颜色
    public SmartViewHolder textColorId(int location, int colorId) {
        // colorId is a color resource id, resolved through ContextCompat against the view's
        // context, not a raw color value.
        View view = findViewById(location);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        }
        return this;
    }

    //设置图片
    public SmartViewHolder image(int location, int resId) {
        View view = findViewById(location);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }
}
