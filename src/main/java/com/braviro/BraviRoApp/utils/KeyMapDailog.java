/*
 * A DialogFragment that shows a full-width bottom sheet with three choices and reports the tapped
 * one as a code string through SendBackListener: "1" for ll_photo, "2" for ll_camera, "3" for
 * ll_voice. onCreateDialog builds the window, the click handlers and the Handler; onCancel and
 * onDismiss later use that Handler to hide the soft keyboard. The sheet does not close itself
 * after a tap, so the listener decides what happens next.
 */
package com.braviro.BraviRoApp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;

public class KeyMapDailog extends DialogFragment {
    /**
     * Created in onCreateDialog, so onCancel and onDismiss depend on the dialog having been built
     * before they run.
     */
    private Handler hanler;
    private Dialog dialog;

    private EditText inputDlg;
    private TextView dialog_comment_send;




    private TextView tv_niming;

    private String tsText;

    public CheckBox cb_check;

    private int checknumber = 0;

    private String texthint;

    private LinearLayout ll_photo, ll_camera,ll_voice;

    /**
     * The framework uses the no-argument constructor when it recreates the fragment, and that path
     * leaves sendBackListener null, which is why each click handler checks it before calling.
     */
    public KeyMapDailog() {

    }


    boolean mDismissed;
    boolean mShownByMe;


    public KeyMapDailog(SendBackListener sendBackListener) {
        this.sendBackListener = sendBackListener;
    }

    /**
     * Receives "1", "2" or "3"; may be null.
     */
    public SendBackListener sendBackListener;

    public interface SendBackListener {
        void sendBack(String sendBackText);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.BottomDialogg);
        View view = View.inflate(getActivity(), R.layout.item_photo_camera, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The window attributes are read, changed and written back with setAttributes, so gravity,
        // alpha, dim amount and width take effect together.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置出现的位置
        params.gravity = Gravity.BOTTOM;
        //设置透明度
        params.alpha = 1.0f;

        // With dimAmount 0 the FLAG_DIM_BEHIND added below dims nothing, so the content behind the
        // sheet stays fully visible.
        params.dimAmount = 0f;
        //设置宽
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ll_photo = view.findViewById(R.id.ll_photo);
        ll_camera = view.findViewById(R.id.ll_camera);
        ll_voice = view.findViewById(R.id.ll_voice);


        ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (sendBackListener != null) sendBackListener.sendBack("1");
            }
        });
        ll_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendBackListener != null) sendBackListener.sendBack("2");
            }
        });

        ll_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendBackListener != null) sendBackListener.sendBack("3");
            }
        });
        hanler = new Handler();
        return dialog;


    }


    /**
     * The keyboard is hidden from a message posted to the Handler, one millisecond later, rather
     * than inside this callback.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // hide the soft keyboard shortly after the dialog closes
        hanler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftkeyboard();
            }
        }, 1);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // hide the soft keyboard shortly after the dialog closes
        hanler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftkeyboard();
            }
        }, 1);
    }

    /**
     * Needs an attached activity with a focused view; if getActivity() or getCurrentFocus()
     * returns null the NullPointerException is caught and nothing is hidden. HIDE_NOT_ALWAYS
     * leaves a keyboard the user opened explicitly.
     */
    public void hideSoftkeyboard() {
        InputMethodManager imm = null;
        try {
            //隐藏软键盘
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException ex) {
            return;
        }
    }

}
