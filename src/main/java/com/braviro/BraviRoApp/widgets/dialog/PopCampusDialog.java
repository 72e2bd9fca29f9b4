/*
 * A full-width popup for a two-level choice: areas in the left list, and the schools of the
 * selected area in the right list. setList loads the areas, selects the checked one and fills the
 * school list. An area tap moves the selection and refills the school list. A school tap ends in
 * onItemClick, which reports the area index and school index to the listener given at
 * construction. On API 24 and later, showAsDropDown places the popup just below the anchor using
 * window coordinates.
 */
package com.braviro.BraviRoApp.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.bean.RespArea;
import com.braviro.BraviRoApp.bean.RespAreaChild;
import com.braviro.BraviRoApp.interfaces.OnItemChildClickListener;
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter;
import com.braviro.BraviRoApp.ui.adapter.SchoolAreaAdapter;
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder;
import com.braviro.BraviRoApp.utils.DensityUtils;
import com.pilot.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PopCampusDialog extends PopupWindow implements AdapterView.OnItemClickListener {

    private View mMenuView;
    private SchoolAreaAdapter adapter1;
    private BaseRecyclerAdapter<RespAreaChild> adapter2;
    private RecyclerView rv_area;
    private RecyclerView rv_schoolName;
    private List<RespArea> list;
    private List<RespAreaChild> childList;
    /**
     * The index of the area whose schools are shown. It is written by setList and by area taps,
     * and it is read by onItemClick.
     */
    private int parentPosition = 0;
    private Context context;
    private OnItemChildClickListener childClickListener;

    public PopCampusDialog(Activity context, OnItemChildClickListener childClickListener) {
        super(context);
        list = new ArrayList<>();
        childList = new ArrayList<>();
        this.context = context;
        this.childClickListener = childClickListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_campus, null);
        // Runs before setContentView because it needs mMenuView, which was inflated just above.
        initView();
        this.setContentView(mMenuView);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ScreenUtils.getScreenHeight(context) - DensityUtils.dp2px(100));

        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体外部可触摸
        this.setOutsideTouchable(true);

        // With clipping off, the popup window may extend past the screen bounds.
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    private void initView() {
        // A tap that reaches this root view, and not one of the lists, closes the popup.
        View popLayout = mMenuView.findViewById(R.id.share_pop_layout);

        popLayout.setOnClickListener((v) -> {
            dismiss();
        });

        rv_area = (RecyclerView) mMenuView.findViewById(R.id.rv_area);
        rv_schoolName = (RecyclerView) mMenuView.findViewById(R.id.rv_schoolName);

        rv_area.setLayoutManager(new LinearLayoutManager(context));
        rv_schoolName.setLayoutManager(new LinearLayoutManager(context));

        adapter1 = new SchoolAreaAdapter(list, context);
        // The lambda reads the list field at tap time, so once setList replaces the list, taps
        // index into the new one. It refers to adapter2, which is assigned below before any tap
        // can happen.
        adapter1.setOnItemClickListener((view, position) -> {
            parentPosition = position;
            adapter1.setSelectIndex(position);
            adapter2.refresh(list.get(parentPosition).getChild());
        });
        // This popup is passed to the adapter as a listener; onItemClick is the callback it
        // implements for taps on schools.
        adapter2 = new BaseRecyclerAdapter<RespAreaChild>(childList, R.layout.item_school_name, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RespAreaChild model, int position) {
                TextView textView = (TextView) holder.findViewById(R.id.tv_niceName);

                // A checked school is drawn in a different color from the others, based on the
                // model flag.
                if (model.getChecked()) {
                    textView.setTextColor(PopCampusDialog.this.context.getResources().getColor(R.color.color_11a556));
                } else {
                    textView.setTextColor(PopCampusDialog.this.context.getResources().getColor(R.color.color_333333));
                }

                textView.setText(model.getDept_name());
            }
        };
        rv_area.setAdapter(adapter1);
        rv_schoolName.setAdapter(adapter2);


    }

    /**
     * Null or empty input changes nothing. If several areas are checked, the last one wins. If
     * none is checked, parentPosition keeps its previous value, which starts at 0, or goes back
     * to 0 if that value is past the end of the new list.
     */
    public PopCampusDialog setList(List<RespArea> list) {
        // The new list is kept by reference, so later changes the caller makes to it are seen by
        // area taps.
        if (list != null && list.size() > 0) {
            this.list = list;
            for (int i = 0; i < this.list.size(); i++) {
                if (this.list.get(i).getChecked()) {
                    parentPosition = i;
                }
            }

            if (parentPosition >= this.list.size()) {
                parentPosition = 0;
            }

            // The selection is set before the refresh, so the rebinding of the left list already
            // uses the new index.
            adapter1.setSelectIndex(parentPosition);
            adapter1.refresh(this.list);
            adapter2.refresh(this.list.get(parentPosition).getChild());
        }

        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parentPosition is the area index and position is the school index within that area's
        // list.
        childClickListener.onItemClickListener(view, parentPosition, position);

    }


    @Override
    public void showAsDropDown(View anchor) {
        // Example: an anchor with its top at y = 200 and a height of 120 gives a popup top of 320.
        // The x offset is 0 and there is no gravity.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, 0, 0, location[1] + anchor.getHeight());
        } else {
            super.showAsDropDown(anchor);
        }
    }
}
