/*
 * Renders filter tags as selectable chips for one of two list kinds, picked by the tag string.
 * "class" shows RespClassType items with single selection, and any other value shows RespClassTime
 * items where entry 0 is an "all" choice that excludes the other entries. The checked flags stored
 * on the items are the shared state: click handlers in getView change them and call
 * notifyDataSetChanged to redraw, while getClassType and getSelectTimeIDs read them back.
 * onlyAddAll loads the items and sets the tag before any view is built, and setClassType and
 * setWeekDefaultSelect restore an earlier selection.
 */
package com.braviro.BraviRoApp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.bean.RespClassTime;
import com.braviro.BraviRoApp.bean.RespClassType;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTagAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mDataList;
    /**
     * Last item view inflated by getView; getOneViewHeight measures it, so it stays null until the
     * first getView call.
     */
    private View view;
    private OnTagClickListener onTagClickListener;
    private int oneViewHeight;
    private String tag;//标签类型：class-课程类型，其他-课程时间
    /**
     * Set false when the "all" time entry is tapped and true when any other time entry ends up
     * checked after a tap.
     */
    private boolean booleanClassType;
    /**
     * Comma-joined class_week_val values of the checked time entries, rebuilt on each time-tag
     * tap, with a trailing comma such as "1,3,".
     */
    private String class_week_val_Id;

    public SearchResultTagAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<T>();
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
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new view is inflated for every position and convertView is not reused; the result is
        // kept in view for getOneViewHeight.
        view = LayoutInflater.from(mContext).inflate(R.layout.class_tag_item, null);

        final TextView textView = (TextView) view.findViewById(R.id.tv_tag);

        T item = (T) mDataList.get(position);
        // tag must already be set by onlyAddAll or setClassType; "class" selects the type branch,
        // and every other value treats the item as a RespClassTime.
        if (tag.equals("class")) {
            // In a "class" list, items that are not RespClassType get the bare inflated view with
            // no text or click handler.
            if (item instanceof RespClassType) {
                RespClassType respClassType = (RespClassType) item;
                if (respClassType.getChecked()) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
                textView.setText(respClassType.getCt_name());

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Single selection: the loop casts every item to RespClassType and checks
                        // only the tapped position, so tapping an already checked tag leaves it
                        // checked.
                        for (int i = 0; i < mDataList.size(); i++) {
                            RespClassType respClassTypes = (RespClassType) mDataList.get(i);

                            if (i == position) {
                                respClassTypes.setChecked(true);
                            } else {
                                respClassTypes.setChecked(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }else {
            // Outside the "class" branch every item is cast to RespClassTime without a type check.
            final RespClassTime respClassTime = (RespClassTime) item;
            if (respClassTime.getChecked()) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
            textView.setText(respClassTime.getClass_week_text());

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RespClassTime respClassType = (RespClassTime) mDataList.get(position);
                    // A non-zero entry toggles on its own, while tapping entry 0 ("all") clears
                    // every other entry and checks itself.
                    if (position != 0) {
                        if (respClassType.getChecked()){
                            respClassType.setChecked(false);
                        }else {
                            respClassType.setChecked(true);
                        }
                    }else {

                        for (int i = 0; i < mDataList.size(); i++) {
                            RespClassTime respClassTypes = (RespClassTime) mDataList.get(i);
                            if (i!=0){
                                respClassTypes.setChecked(false);
                            }else {
                                respClassTypes.setChecked(true);
                                booleanClassType = false;
                            }
                        }
                    }

                    // Any checked non-zero entry unchecks entry 0, so "all" and specific entries
                    // are never both checked after this step.
                    for (int i = 0; i <mDataList.size() ; i++) {
                        RespClassTime respClassTimeItem = (RespClassTime) mDataList.get(i);
                        if (i!=0 && respClassTimeItem.getChecked()){
                            RespClassTime respClassTimes = (RespClassTime) mDataList.get(0);
                            respClassTimes.setChecked(false);
                        }
                    }

                    // Rebuilt from scratch: with entries [all, A with val "1", B with val "3"] and
                    // A and B checked, the loop below yields "1,3,".
                    class_week_val_Id="";

                    for (int i = 0; i <mDataList.size() ; i++) {

                        RespClassTime respClassTimeItem = (RespClassTime) mDataList.get(i);
                        if (i!=0 && respClassTimeItem.getChecked()){
                            String string = ((RespClassTime) mDataList.get(i)).getClass_week_val();
                            class_week_val_Id += string +",";
                            booleanClassType = true;
                        }

                    }

                    // When the last specific entry was toggled off, nothing was collected, so
                    // entry 0 is checked again and the list never ends with nothing selected.
                    // Example: only A checked, tap A, A unchecks, the string stays empty, and
                    // "all" is rechecked.
                    if (TextUtils.isEmpty(class_week_val_Id)){
                        if (mDataList!=null && mDataList.size()>0){
                            RespClassTime respClassTime0 = (RespClassTime) mDataList.get(0);
                            respClassTime0.setChecked(true);
                        }
                    }


                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    /**
     * Measures the last inflated tag view with UNSPECIFIED width and height, so the result is the
     * height the layout asks for with no parent limit; getView must have run at least once.
     */
    public int getOneViewHeight() {
        //高度
        int Measurdeheight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //宽度
        int Measurdewidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(Measurdewidth, Measurdeheight);
        oneViewHeight = view.getMeasuredHeight();
        return oneViewHeight;
    }


    /**
     * Replaces the items and the tag together, then redraws; the elements are copied into the
     * adapter's own list, so later adds or removes on the argument do not show up.
     */
    public void onlyAddAll(String tag,List<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        this.tag = tag;
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<T> list) {
        mDataList.clear();
    }

    public void setOnClickItemTagClick(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Casts every item to RespClassType, so it works on a "class" list; returns the ct_id of the
     * first checked item, or "" when none is checked or the list is empty.
     */
    public  String getClassType(){

        if (mDataList != null && !mDataList.isEmpty()){
            for (int i = 0; i < mDataList.size(); i++) {
                RespClassType respClassType = (RespClassType) mDataList.get(i);
                if (respClassType.getChecked()){
                    return respClassType.getCt_id();
                }
            }
        }

        return "";
    }

    public  void setClassType(String tag,String classTypeId){


        if (mDataList != null ){

            if (!mDataList.isEmpty()){
                // The tag is only updated when the list is non-empty; on an empty list the whole
                // call does nothing.
                this.tag = tag;

                for (T item : mDataList) {
                    if (item instanceof RespClassType) {
                        ((RespClassType) item).setChecked(false);
                    }
                }


                // Every item whose ct_id equals the given id is checked, so duplicate ids end with
                // several checked, and an unknown id leaves nothing checked.
                if (classTypeId != null && !classTypeId.isEmpty()) {
                    for (T item : mDataList) {
                        if (item instanceof RespClassType) {
                            RespClassType respClassType = (RespClassType) item;
                            if (respClassType.getCt_id().equals(classTypeId)) {
                                respClassType.setChecked(true);
                            }else {
                                respClassType.setChecked(false);
                            }
                        }
                    }
                }else {
                    //默认全部被选中
                    T item = mDataList.get(0);
                    if (item instanceof RespClassType) {
                        ((RespClassType) item).setChecked(true);
                    }
                }

                notifyDataSetChanged();
            }

        }

    }

    /**
     * Returns "" when entry 0 ("all") is checked, since that check returns at i == 0 before
     * anything is appended; otherwise it returns the checked values joined with a trailing comma,
     * such as "1,3,", or "" when nothing is checked.
     */
    public String getSelectTimeIDs(){

        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < mDataList.size(); i++) {
            T item = mDataList.get(i);
            if (item instanceof RespClassTime) {
                RespClassTime respClassTime = (RespClassTime) item;
                if (respClassTime.getChecked()) {
                    if (i == 0) {
                        return "";
                    }
                    idsBuilder.append(respClassTime.getClass_week_val());
                    idsBuilder.append(",");
                }
            }
        }
        return idsBuilder.toString();
    }

    public void setWeekDefaultSelect(String value) {
        if (mDataList != null && !mDataList.isEmpty()) {
            for (T item : mDataList) {
                if (item instanceof RespClassTime) {
                    ((RespClassTime) item).setChecked(false);
                }
            }
            if (value != null && !value.isEmpty()) {
                // String.split drops trailing empty strings, so "1,3," gives ["1", "3"]; each part
                // checks every entry whose class_week_val equals it, and parts with no match are
                // ignored.
                String[] weekDays = value.split(",");
                for (String day : weekDays) {
                    for (T item : mDataList) {
                        if (item instanceof RespClassTime) {
                            RespClassTime respClassTime = (RespClassTime) item;
                            Log.e("ididiid",respClassTime.getClass_week_val());
                            if (respClassTime.getClass_week_val().equals(day)) {
                                respClassTime.setChecked(true);
                            }
                        }
                    }
                }
            } else {
                //默认全部被选中
                T item = mDataList.get(0);
                // A null or empty value, including the "" that getSelectTimeIDs returns for "all",
                // checks only entry 0.
                if (item instanceof RespClassTime) {
                    ((RespClassTime) item).setChecked(true);
                }
            }
            notifyDataSetChanged();
        }
    }

    public interface OnTagClickListener {
        void onItemClick(int position, String view);
    }
}
