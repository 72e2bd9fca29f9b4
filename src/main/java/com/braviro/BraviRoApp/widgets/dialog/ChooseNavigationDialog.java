/*
 * A bottom sheet that offers navigation through whichever of three map apps NavigationUtils
 * reports as installed. One caller-supplied View.OnClickListener receives taps on all three map
 * rows and on cancel, and is passed the tapped view. In onCreate, the map rows are only ever made
 * visible, based on the package list. A hint is shown when that list is empty. Tapping the
 * layout's root area dismisses the dialog.
 */
package com.braviro.BraviRoApp.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.utils.NavigationUtils;

import java.util.List;

/**
 * 选择导航地图
 */
public class ChooseNavigationDialog extends Dialog {

    private Context context;
    private View view;

    private TextView tv_gaode, tv_baidu, tv_tencent, tv_hint,tv_cancel;

    private View.OnClickListener onClickListener;

    public ChooseNavigationDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    /**
     * Must be called before the first show(). onCreate hands this reference straight to the views,
     * so a later call does not reach rows that are already bound.
     */
    public ChooseNavigationDialog setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.pop_navigation, null);


        // A tap that lands on the root layout, and not on a row, dismisses the dialog.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.share_pop_layout);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the sibling dialogs, the height wraps the content, so the sheet occupies only its
        // own height at the bottom.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        tv_gaode = (TextView) view.findViewById(R.id.tv_gaode);
        tv_baidu = (TextView) view.findViewById(R.id.tv_baidu);
        tv_tencent = (TextView) view.findViewById(R.id.tv_tencent);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);

        tv_cancel =  (TextView) view.findViewById(R.id.tv_cancel);

        tv_gaode.setOnClickListener(onClickListener);
        tv_baidu.setOnClickListener(onClickListener);
        tv_tencent.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);

        // Each returned string is matched by substring below, not by equality.
        List<String> packageList = new NavigationUtils().hasMap(context);

        // The else-if chain lets each entry reveal at most one row. Duplicate entries just set the
        // same row visible again.
        for (int i = 0; i < packageList.size(); i++) {

            if (packageList.get(i).contains("com.autonavi.minimap")) {//高德地图
                tv_gaode.setVisibility(View.VISIBLE);
            } else if (packageList.get(i).contains("com.baidu.BaiduMap")) {//百度地图
                tv_baidu.setVisibility(View.VISIBLE);
            } else if (packageList.get(i).contains("com.tencent.map")) {//腾讯地图
                tv_tencent.setVisibility(View.VISIBLE);
            }
        }
        // The hint depends only on the list being empty. A list such as one unmatched entry shows
        // neither a map row nor the hint.
        if (packageList.size() == 0) {
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

}
