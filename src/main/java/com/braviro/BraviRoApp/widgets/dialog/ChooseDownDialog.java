/*
 * A bottom-anchored, full-window dialog that reuses a three-button photo layout as a single save
 * option. It hides the take-photo button and relabels the pick button with a save-to-album
 * caption. Callers attach listeners through chained setters and then show the dialog. onCreate
 * inflates the layout, sizes the window and binds each button to forward its tap to the matching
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

public class ChooseDownDialog extends Dialog {

    /**
     * Kept because the layout is inflated in onCreate, which runs on first show, not in the
     * constructor.
     */
    private Context context;
    private TextView btn_takephoto, btn_pickphoto, btn_cancle;
    private View view;
    private OnPickPhotoClickListener pickPhotoClickListener;
    private OnTakePhotoClickListener takePhotoClickListener;
    private OnCancelClickListener cancelClickListener;

    public ChooseDownDialog(Context context) {
        super(context, R.style.DialogBackgroundNull);
        this.context = context;
    }

    /**
     * Returns this so that the setters can be chained before show().
     */
    public ChooseDownDialog setOnPickPhotoClickListener(OnPickPhotoClickListener pickPhotoClickListener) {
        this.pickPhotoClickListener = pickPhotoClickListener;
        return this;
    }

    public ChooseDownDialog setOnTakePhotoClickListener(OnTakePhotoClickListener takePhotoClickListener) {
        this.takePhotoClickListener = takePhotoClickListener;
        return this;
    }

    public ChooseDownDialog setOnCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the window size is set explicitly below.
        view = LayoutInflater.from(context).inflate(R.layout.pop_down_video_img, null);


        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Both dimensions are MATCH_PARENT, so the window covers the screen and the bottom gravity
        // only places the content within that layout.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        btn_takephoto = (TextView) view.findViewById(R.id.btn_takephoto);
        btn_pickphoto = (TextView) view.findViewById(R.id.btn_pickphoto);
        btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);

        // Hidden, so in normal use only the pick and cancel buttons can be tapped.
        btn_takephoto.setVisibility(View.GONE);

        btn_pickphoto.setText("保存到相册");

        // Each lambda reads its listener field at tap time. A listener set after show() is still
        // used, but the matching listener has to be set before its button is tapped.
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
