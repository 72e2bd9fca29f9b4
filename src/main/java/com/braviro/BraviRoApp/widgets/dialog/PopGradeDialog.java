/*
 * A full-screen popup that pairs a list of grade groups with a second list showing the entries of
 * the selected group. setList loads the groups, selects the checked one and fills the second list.
 * A group tap updates the selection and refills it. A tap in the second list reaches onItemClick,
 * which reports the group and entry indexes to the listener set through setItemClick. On API 24
 * and later, showAsDropDown positions the popup below the anchor from its window coordinates.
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
import com.braviro.BraviRoApp.bean.RespGtname;
import com.braviro.BraviRoApp.bean.RespGtnameChile;
import com.braviro.BraviRoApp.interfaces.OnItemChildClickListener;
import com.braviro.BraviRoApp.interfaces.OnItemClickListener;
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter;
import com.braviro.BraviRoApp.ui.adapter.PopGradeAdapter;
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopGradeDialog extends PopupWindow implements AdapterView.OnItemClickListener {

    private View mMenuView;
    private PopGradeAdapter adapter1;
    private BaseRecyclerAdapter<RespGtnameChile> adapter2;
    private List<RespGtname> list;
    private List<RespGtnameChile> childList;
    private RecyclerView rv_grade1;
    private RecyclerView rv_grade2;
    /**
     * The selected group index. setList and group taps change it, and onItemClick reports it with
     * each entry tap.
     */
    private int parentPosition = 0;
    private View.OnClickListener onClickListener;
    private Context context;
    private OnItemChildClickListener itemClick;

    /**
     * The lists are created and the view is built here, so the other methods rely on this
     * constructor having run.
     */
    public PopGradeDialog(Activity context, View.OnClickListener listener) {
        super(context);
        list = new ArrayList<>();
        childList = new ArrayList<>();

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_grade, null);
        // Called before setContentView because initView looks up views inside mMenuView.
        initView();
        this.setContentView(mMenuView);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体外部可触摸
        this.setOutsideTouchable(true);

        // Clipping is off, so the popup may be laid out past the screen edges.
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * This constructor inflates no content and leaves the lists and adapters unset. setList and
     * the tap handlers rely on the Activity constructor instead.
     */
    public PopGradeDialog(Context context) {
        super(context);
    }

    private void initView() {
        // The root layout dismisses the popup when a tap lands on it and not on a list.
        View popLayout = mMenuView.findViewById(R.id.share_pop_layout);

        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rv_grade1 = (RecyclerView) mMenuView.findViewById(R.id.rv_grade1);
        rv_grade2 = (RecyclerView) mMenuView.findViewById(R.id.rv_grade2);

        rv_grade1.setLayoutManager(new LinearLayoutManager(context));
        rv_grade2.setLayoutManager(new LinearLayoutManager(context));

        // The group adapter is built on the initial empty list. setList later refreshes it with
        // the loaded groups.
        adapter1 = new PopGradeAdapter(list, context);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The selection index and parentPosition are updated before the second list is
                // refilled, so a later entry tap reports this group.
                adapter1.setSelectIndex(position);
                parentPosition = position;
                adapter2.refresh(list.get(parentPosition).getChild());
            }
        });
        // This popup is passed in as a listener; onItemClick is the AdapterView callback it
        // implements for entry taps.
        adapter2 = new BaseRecyclerAdapter<RespGtnameChile>(childList, R.layout.item_pop_grade2, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RespGtnameChile model, int position) {
                TextView textView = (TextView) holder.findViewById(R.id.tv_grade_pop);

                // Checked entries get a highlight color, and all others get the plain text color.
                if (model.getChecked()) {
                    textView.setTextColor(PopGradeDialog.this.context.getResources().getColor(R.color.color_11a665));

                } else {
                    textView.setTextColor(PopGradeDialog.this.context.getResources().getColor(R.color.color_333333));

                }

                textView.setText(model.getGrade_name());
            }
        };
        rv_grade1.setAdapter(adapter1);
        rv_grade2.setAdapter(adapter2);

        adapter2.setOpenAnimationEnable(false);
    }

    public PopGradeDialog setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Null or empty input changes nothing. If several entries are checked, the last one wins. If
     * none is checked, parentPosition keeps its previous value if still in range, else it is 0.
     */
    public PopGradeDialog setList(List<RespGtname> list) {
        if (list != null && list.size() > 0) {
            this.list = list;
            // The bound check runs before the scan, so a checked entry always wins. Example: a
            // previous index of 4 and a new list of 2 with entry 1 checked resets to 0, then the
            // scan sets 1.
            if (parentPosition >= this.list.size()) {
                parentPosition = 0;
            }
            for (int i = 0; i < this.list.size(); i++) {
                if (this.list.get(i).getChecked()) {
                    parentPosition = i;
                }
            }

            // The selection index is set before the refresh, so the redrawn group list highlights
            // the new choice.
            adapter1.setSelectIndex(parentPosition);
            adapter1.refresh(this.list);
            adapter2.refresh(this.list.get(parentPosition).getChild());
        }

        return this;
    }

    /**
     * Must be set before an entry is tapped, because onItemClick calls it directly. Returns this
     * for chaining.
     */
    public PopGradeDialog setItemClick(OnItemChildClickListener itemClick){
        this.itemClick = itemClick;
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parentPosition is the group shown on the right, and position is the tapped entry's index
        // in that group's list.
        itemClick.onItemClickListener(view, parentPosition, position);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Example: an anchor at y = 150 with a height of 90 places the popup top at 240 and its
        // left edge at x = 0.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, 0, 0, location[1] + anchor.getHeight());
        } else {
            super.showAsDropDown(anchor);
        }
    }
}
