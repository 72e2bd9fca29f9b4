/*
 * Shows a centered, full-screen modal prompt with a version label, three message lines and update
 * and cancel buttons. setVersionNum and setMessage only store values. onCreate runs when the
 * dialog is first shown and copies them into the views, so both setters must be called before
 * show. Both buttons share the one listener passed to the two-argument constructor.
 */
package com.braviro.BraviRoApp.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;

import java.util.List;

/**
 *  版本更新
 */
public class VersionUpgradeDialog extends Dialog {

    private TextView tv_versionNum;
    private TextView tv_update;
    private TextView tv_cancel;
    private TextView tv_message1;
    private TextView tv_message2;
    private TextView tv_message3;

    private Context context;
    private View view;
    private View.OnClickListener itemsOnClick;
    private String versionNum;
    private List<String> list;

    public VersionUpgradeDialog(Context context) {
        super(context, R.style.DialogBackgroundNull);
        this.context = context;
    }

    /**
     * Both buttons receive this listener, so it must tell update from cancel by the clicked view's
     * id.
     */
    public VersionUpgradeDialog(Context context, View.OnClickListener mListener) {
        super(context, R.style.DialogBackgroundNull);
        this.context = context;
        itemsOnClick = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.pop_version_upgrade, null);

        setContentView(view);
        // Not cancelable and not closed by outside touches: back and taps outside do nothing, so
        // closing is left to code such as the shared listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog window is sized to fill the screen in both directions.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        tv_versionNum = view.findViewById(R.id.tv_versionNum);
        tv_update = view.findViewById(R.id.tv_update);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_message1 = view.findViewById(R.id.tv_message1);
        tv_message2 = view.findViewById(R.id.tv_message2);
        tv_message3 = view.findViewById(R.id.tv_message3);

        // The values are read only here, so setters called after the first show do not change the
        // views.
        tv_versionNum.setText(versionNum);
        // The list must hold at least three strings: entries 0 to 2 fill the three message lines,
        // and any further entries are not shown.
        tv_message1.setText(list.get(0));
        tv_message2.setText(list.get(1));
        tv_message3.setText(list.get(2));


        tv_update.setOnClickListener(itemsOnClick);
        tv_cancel.setOnClickListener(itemsOnClick);
    }


    /**
     * Stores the label text for onCreate and returns this for chaining.
     */
    public VersionUpgradeDialog setVersionNum(String versionNum) {
        this.versionNum = versionNum;
        return this;
    }

    /**
     * Keeps the given list itself, which onCreate reads later, so changes to it before the first
     * show still appear.
     */
    public VersionUpgradeDialog setMessage(List<String> msg) {
        list = msg;
        return this;
    }

}
