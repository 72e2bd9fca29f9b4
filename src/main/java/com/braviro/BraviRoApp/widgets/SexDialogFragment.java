/*
 * Shows the strings passed to setData as a single-choice AlertDialog. Taps update mSelected, and
 * the positive button reports the text at that index only if it lies within the list. setData has
 * to run before the dialog is created, because onCreateDialog reads the data at that point.
 */
package com.braviro.BraviRoApp.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

/**
 * 性别单选对话框，确定时回调选中的文字
 */
public class SexDialogFragment extends DialogFragment {
    private final ArrayList<String> mData = new ArrayList<>();
    private int mSelected;
    private OnCertainClickListener mListener;

    public interface OnCertainClickListener {
        void onCertainClicked(String sex);
    }

    public void setOnCertainClickListener(OnCertainClickListener listener) {
        mListener = listener;
    }

    public void setData(ArrayList<String> data, int selected) {
        // Copies into its own list, so later changes to the caller's list do not affect the
        // dialog.
        mData.clear();
        mData.addAll(data);
        // -1 leaves no option checked, and confirm then reports nothing until the user picks one.
        mSelected = selected;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(mData.toArray(new String[0]), mSelected, (d, which) -> mSelected = which)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (mListener != null && mSelected >= 0 && mSelected < mData.size()) {
                        mListener.onCertainClicked(mData.get(mSelected));
                    }
                })
                .create();
    }
}
