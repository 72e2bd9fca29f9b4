/*
 * Shows a full-screen, dimmed popup with a vertical list of ScreeningBean names, and passes row
 * taps to a listener the caller supplies. The three-argument constructor stores the row count and
 * inflates the layout. initView then fixes the list height from that count and binds an adapter
 * over the list field, and setList later swaps in the data and refreshes it. The highlighted row
 * is the index last given to setPosttion, read at each bind, so set it before rows are drawn or
 * refreshed. showAsDropDown places the popup just under an anchor view.
 */
package com.braviro.BraviRoApp.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.bean.ScreeningBean;
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter;
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder;
import com.braviro.BraviRoApp.utils.DensityUtils;
import com.braviro.BraviRoApp.widgets.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 *  筛选对话框
 */
public class PopMineScreentDialog extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context context;
    private View mMenuView;
    private RecyclerView rv_subject;
    private AdapterView.OnItemClickListener onClickListener;
    private BaseRecyclerAdapter<ScreeningBean> adapter;
    private LinearLayout ll_subject;
    private int mItemSize = 0;
    private List<ScreeningBean> list = new ArrayList<>();

    /**
     * size must be stored before initView runs, because initView reads mItemSize once to fix the
     * list height; later setList calls never resize it.
     */
    public PopMineScreentDialog(Activity context, AdapterView.OnItemClickListener onClickListener, int size) {
        super(context);
        this.context = context;
        this.onClickListener = onClickListener;
        this.mItemSize = size;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_subject, null);
        initView();
        setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // With focus and outside touch enabled, the back key and touches outside the window
        // dismiss the popup.
        this.setOutsideTouchable(true);
        // With clipping off, the window may extend past the screen edges when placed by
        // showAtLocation.
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Only calls the PopupWindow constructor: no layout is inflated and no adapter is built, so
     * setList and showing the list need the other constructor.
     */
    public PopMineScreentDialog(Context context) {
        super(context);
    }

    private void initView() {
        // Tapping the share_pop_layout view closes the popup.
        mMenuView.findViewById(R.id.share_pop_layout).setOnClickListener(v -> dismiss());
        ll_subject = (LinearLayout) mMenuView.findViewById(R.id.ll_bottom);
        rv_subject = mMenuView.findViewById(R.id.rv_subject);
        // Up to five rows, the container and the list are exactly 50dp per row, so 3 rows give
        // 150dp and 0 rows give a height of 0.
        if (mItemSize <= 5) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , DensityUtils.dp2px(50) * mItemSize);
            ll_subject.setLayoutParams(layoutParams);
            rv_subject.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , mItemSize * DensityUtils.dp2px(50)));
        } else {
            // Beyond five rows, the container is 5×50dp + 35dp = 285dp and the list is 6×50dp =
            // 300dp; extra rows scroll.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , DensityUtils.dp2px(50) * 5 + DensityUtils.dp2px(35));
            ll_subject.setLayoutParams(layoutParams);
            rv_subject.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , DensityUtils.dp2px(50) * 6));
        }
        rv_subject.addItemDecoration(new RecyclerItemDecoration(context, LinearLayoutManager.VERTICAL, R.color.color_f3f3f3));
        rv_subject.setLayoutManager(new LinearLayoutManager(context));
        // The popup itself is passed as the adapter's item-click listener, so taps come back
        // through onItemClick below.
        adapter = new BaseRecyclerAdapter<ScreeningBean>(list, R.layout.item_pop_grade2, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ScreeningBean data, int position) {
                TextView tv_grade_pop = (TextView) holder.findViewById(R.id.tv_grade_pop);
                // On the first bind of each view, its default text colors and background are saved
                // in tags keyed by R.id.tv_grade_pop. A view that was highlighted can then be
                // restored when it is reused for another row.
                if (tv_grade_pop.getTag(R.id.tv_grade_pop) == null) {
                    tv_grade_pop.setTag(R.id.tv_grade_pop, tv_grade_pop.getTextColors());
                    holder.itemView.setTag(R.id.tv_grade_pop, holder.itemView.getBackground());
                }
                // Selection goes by position: row postionNumber gets the highlight color and
                // background, and every other row gets its saved defaults back.
                if (postionNumber == position) {
                    tv_grade_pop.setTextColor(context.getResources().getColor(R.color.color_11a556));
                    holder.itemView.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_f3f3f3)));
                } else {
                    tv_grade_pop.setTextColor((ColorStateList) tv_grade_pop.getTag(R.id.tv_grade_pop));
                    holder.itemView.setBackgroundDrawable((Drawable) holder.itemView.getTag(R.id.tv_grade_pop));
                }
                // The label comes from the list field at this position, which is the list last
                // passed to setList.
                holder.text(R.id.tv_grade_pop, list.get(position).getClass_name());

                holder.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            }
        };
        rv_subject.setAdapter(adapter);
    }

    /**
     * Null or empty input is ignored and the previous rows stay. Otherwise the field is replaced
     * and the adapter refreshed, and this is returned for chaining.
     */
    public PopMineScreentDialog setList(List<ScreeningBean> list) {
        if (list != null && list.size() > 0) {
            this.list = list;
            adapter.refresh(this.list);
        }
        return this;
    }

    /**
     * Index of the highlighted row; it defaults to 0, so the first row is highlighted until
     * setPosttion is called.
     */
    private int postionNumber;

    /**
     * Only stores the index and triggers no refresh, so rows already on screen keep their old
     * highlight until they are rebound, for example by setList.
     */
    public void setPosttion(int position) {
        this.postionNumber = position;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relays the tap unchanged to the listener given in the constructor.
        onClickListener.onItemClick(parent, view, position, id);
    }

    /**
     * 解决7.0弹出位置问题
     *
     * @param anchor
     */
    @Override
    public void showAsDropDown(View anchor) {
        // From API 24, getLocationInWindow fills a with the anchor's x,y, and the popup is shown
        // at x 0 with its top at y plus the anchor height. For an anchor at y 200 with height 48,
        // the popup starts at 248.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] a = new int[2];
            anchor.getLocationInWindow(a);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, a[1] + anchor.getHeight());
        } else {
            super.showAsDropDown(anchor);
        }
    }
}
