/*
 * Lists campus areas by area name in a RecyclerView, drawing the row at selectIndex with the
 * color_ffffff background and color_11a665 text and every other row with color_f3f3f3 and
 * color_333333. A tap only reports the view and position to the registered listener; the highlight
 * moves only when setSelectIndex is called, which redraws the whole list.
 */
package com.braviro.BraviRoApp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.data.protocol.CampusQueryResp;
import com.braviro.BraviRoApp.interfaces.OnItemClickListener;

import java.util.List;

public class TempSchoolAreaAdapter extends RecyclerView.Adapter<TempSchoolAreaAdapter.SchoolNameAreaViewHolder> {
    private Context context;
    private List<CampusQueryResp> list;
    /**
     * Starts at 0, so the first row is highlighted before any tap, and the value is kept when
     * refresh swaps in a new list.
     */
    private int selectIndex = 0;

    public TempSchoolAreaAdapter(List<CampusQueryResp> CampusQueryResps, Context context) {
        this.list = CampusQueryResps;
        this.context = context;
    }

    @Override
    public SchoolNameAreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchoolNameAreaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_school_area, parent, false));
    }

    @Override
    public void onBindViewHolder(final SchoolNameAreaViewHolder holder, final int position) {
        if (position == selectIndex) {
            holder.tv_schoolArea.setBackgroundResource(R.color.color_ffffff);
            holder.tv_schoolArea.setTextColor(context.getResources().getColor(R.color.color_11a665));
        } else {
            holder.tv_schoolArea.setBackgroundResource(R.color.color_f3f3f3);
            holder.tv_schoolArea.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        holder.tv_schoolArea.setText(list.get(position).getArea_name());
        // The listener field is read at tap time, so a listener set after binding still receives
        // the click; the position is the one captured when the row was bound.
        holder.tv_schoolArea.setOnClickListener(view -> onItemClickListener.onItemClickListener(view, position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    public void setSelectIndex(int i) {
        selectIndex = i;
        notifyDataSetChanged();
    }

    /**
     * 刷新列表数据
     *
     * @param list
     */
    public void refresh(List<CampusQueryResp> list) {
        // Stores the given list itself rather than a copy, so later edits to it show up after the
        // next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    //自定义监听listener
    public void setOnItemClickListener(OnItemClickListener lis) {
        this.onItemClickListener = lis;
    }

    private OnItemClickListener onItemClickListener;

    class SchoolNameAreaViewHolder extends RecyclerView.ViewHolder {
        TextView tv_schoolArea;

        public SchoolNameAreaViewHolder(View view) {
            super(view);
            tv_schoolArea = (TextView) view.findViewById(R.id.tv_schoolArea);
        }
    }
}
