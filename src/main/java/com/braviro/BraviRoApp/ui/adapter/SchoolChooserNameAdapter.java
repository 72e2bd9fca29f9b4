/*
 * Lists AZItemEntity entries in the order given, one item_school_name row each showing the entry's
 * value. A row click reports the clicked view and its position to the listener set through
 * setOnItemClickListener, if one is set. getSortLetters and getSortLettersFirstPosition expose
 * each row's sort letter, so a letter index can scroll to the first row carrying that letter.
 */
package com.braviro.BraviRoApp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.interfaces.OnItemClickListener;
import com.braviro.BraviRoApp.widgets.azlist.AZItemEntity;

import java.util.List;

/**
 * School names sorted by pinyin letter; the side bar jumps to a letter's first row.
 */
public class SchoolChooserNameAdapter extends RecyclerView.Adapter<SchoolChooserNameAdapter.Holder> {
    private final List<AZItemEntity<String>> mList;
    private OnItemClickListener mListener;

    public SchoolChooserNameAdapter(List<AZItemEntity<String>> list) {
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_name, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(mList.get(position).getValue());
        // The listener is read when the click happens, so a listener set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) mListener.onItemClickListener(v, position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here; the lookup methods read the list without this check.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public String getSortLetters(int position) {
        return mList.get(position).getSortLetters();
    }

    /** 字母第一次出现的位置，没有时返回 -1 */
    public int getSortLettersFirstPosition(String letters) {
        // Linear scan. Example: with rows sorted A, A, B, B, the letter B returns 2.
        for (int i = 0; i < getItemCount(); i++) {
            if (letters.equals(mList.get(i).getSortLetters())) return i;
        }
        return -1;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvSchoolName);
        }
    }
}
