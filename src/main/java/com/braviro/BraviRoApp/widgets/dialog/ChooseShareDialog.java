/*
 * A bottom-anchored, full-window share sheet with five share rows and a cancel text. All six views
 * are wired to the single View.OnClickListener given to the two-argument constructor. The caller
 * tells the targets apart by the view it receives. With the one-argument constructor that listener
 * stays null, so the rows get no click handler. A tap on the root layout dismisses the dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;

public class ChooseShareDialog extends Dialog {

    private Context context;
    /**
     * The shared handler for every share row and for cancel. It is only assigned by the
     * two-argument constructor.
     */
    private View.OnClickListener itemsOnClick;
    private View view;
    private LinearLayout ll_wxCircleFriends, ll_sendWxFriend, ll_QQFriend, ll_microblog, ll_copy;
    private TextView tv_cancelShare;
    private int mCopyVisible = 0; // 0 visible    8 gone

    public ChooseShareDialog(Context context) {
        super(context, R.style.DialogBackgroundNull);
        this.context = context;
    }

    public ChooseShareDialog(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.style.DialogBackgroundNull);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated on first show, after any constructor has stored the context and listener.
        view = LayoutInflater.from(context).inflate(R.layout.pop_shape, null);

        RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.share_pop_layout);

        // Dismisses on a tap that reaches the root layout itself, not one of the rows.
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

        // Covering the screen in both directions lets the root layout receive taps outside the
        // rows.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        ll_wxCircleFriends = (LinearLayout) view.findViewById(R.id.ll_wxCircleFriends);
        ll_sendWxFriend = (LinearLayout) view.findViewById(R.id.ll_sendWxFriend);
        ll_QQFriend = (LinearLayout) view.findViewById(R.id.ll_QQFriend);
        ll_microblog = (LinearLayout) view.findViewById(R.id.ll_microblog);
        ll_copy = (LinearLayout) view.findViewById(R.id.ll_copy);
        tv_cancelShare = (TextView) view.findViewById(R.id.tv_cancelShare);

        // The same listener object goes to all six views, so the handler must tell them apart by
        // the view it is given.
        ll_wxCircleFriends.setOnClickListener(itemsOnClick);
        ll_sendWxFriend.setOnClickListener(itemsOnClick);
        ll_QQFriend.setOnClickListener(itemsOnClick);
        ll_microblog.setOnClickListener(itemsOnClick);
        ll_copy.setOnClickListener(itemsOnClick);
        tv_cancelShare.setOnClickListener(itemsOnClick);

    }

    public void setCopyVisible(int mCopyVisible){
        this.mCopyVisible = mCopyVisible;
    }

}
