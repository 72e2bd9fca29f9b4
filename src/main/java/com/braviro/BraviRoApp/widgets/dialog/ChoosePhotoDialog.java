/*
 * A bottom-anchored, full-window dialog offering take-photo, pick-photo and cancel buttons. Each
 * button has its own listener interface, set through chained setters. onCreate inflates the layout
 * on first show, sizes the window and binds each button to a lambda that calls the matching
 * listener.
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
import android.widget.TextView;

import com.braviro.BraviRoApp.R;

public class ChoosePhotoDialog extends Dialog {

    /**
     * Stored for inflating in onCreate, since nothing is built in the constructor.
     */
    private Context context;
    private TextView btn_takephoto, btn_pickphoto, btn_cancle;
    private View view;
    private OnPickPhotoClickListener pickPhotoClickListener;
    private OnTakePhotoClickListener takePhotoClickListener;
    private OnCancelClickListener cancelClickListener;

    public ChoosePhotoDialog(Context context) {
        super(context, R.style.DialogBackgroundNull);
        this.context = context;
    }

    /**
     * Setters return this so that the calls can be chained before show().
     */
    public ChoosePhotoDialog setOnPickPhotoClickListener(OnPickPhotoClickListener pickPhotoClickListener) {
        this.pickPhotoClickListener = pickPhotoClickListener;
        return this;
    }

    public ChoosePhotoDialog setOnTakePhotoClickListener(OnTakePhotoClickListener takePhotoClickListener) {
        this.takePhotoClickListener = takePhotoClickListener;
        return this;
    }

    public ChoosePhotoDialog setOnCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent is null, so the layout's root size attributes are not applied; the window
        // parameters below decide the size.
        view = LayoutInflater.from(context).inflate(R.layout.pop_takephoto, null);


        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // MATCH_PARENT in both directions makes the dialog window span the whole screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        btn_takephoto = (TextView) view.findViewById(R.id.btn_takephoto);
        btn_pickphoto = (TextView) view.findViewById(R.id.btn_pickphoto);
        btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);

        // The listener field is read when the button is tapped, not when it is bound. Its listener
        // must be set before that tap, but it may be set after show().
        btn_takephoto.setOnClickListener(v -> {
            takePhotoClickListener.onClick();
        });
        btn_pickphoto.setOnClickListener(v->{
            pickPhotoClickListener.onClick();
        });
        btn_cancle.setOnClickListener(v -> {
            cancelClickListener.onClick();
        });
    }

    public interface OnPickPhotoClickListener {
        public void onClick();

    }

    public interface OnTakePhotoClickListener {
        public void onClick();
    }

    public interface OnCancelClickListener {
        public void onClick();
    }
}
