/*
 * Builds and shows the app's modal dialogs. Most methods inflate a layout, fill a title, a message
 * and up to two button labels, wire the button taps to a callback from the caller, show the dialog
 * and then set the window width in pixels. TextUtils.isEmpty decides each view's visibility, so a
 * null or empty text hides that view instead of leaving it blank. showCreateOrider adds timing: a
 * handler moves a seek bar every 125 ms through the shared static runnable field, and after 240
 * ticks it swaps in a retry row. Two callback interfaces hand the tapped view and the dialog back
 * to the caller, and the countdown one also hands back the handler and the seek bar.
 */
package com.braviro.BraviRoApp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.widgets.MyHandler;

/**
 * Dialog 工具类
 */

public class DialogUtils {


    /**
     * 不显示标题，默认宽度 224dp；后三个文字依次作为内容、左按钮、右按钮
     */
    public static void customNormalDialog(Context mContext, String title, String message, String leftStr, String rightStr, OnDialogClickListener onDialogClickListener) {
        // Delegates to the overload below, which handles taps, dismissal and the no-outside-touch
        // rule. Only the conversion of the width from dp to pixels happens here.
        customNormalDialog(mContext, null, message, leftStr, rightStr, DensityUtils.dp2px(224), onDialogClickListener);
    }

    /**
     * Builds the two-button dialog from dialog_custom_normal. Both buttons call the same listener,
     * which has to tell them apart by the view it receives. The dialog is dismissed right after
     * the listener returns. width is in pixels and replaces only the window width; the height is
     * left to the layout.
     */
    public static void customNormalDialog(Context context, String title, String message, String leftStr, String rightStr, int width, OnDialogClickListener onDialogClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Because the root is null, the layout root's own layout_ attributes have no parent to
        // apply to. The window width set at the end controls the dialog's size.
        View inflate = View.inflate(context, R.layout.dialog_custom_normal, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvMessage = inflate.findViewById(R.id.tv_msg);
        TextView tvLeft = inflate.findViewById(R.id.tv_left);
        TextView tvRight = inflate.findViewById(R.id.tv_right);

        // TextUtils.isEmpty is true for both null and "", so either one hides the title. GONE also
        // removes the title's space instead of leaving a gap; for example, a null title lets the
        // message sit at the top.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // A non-empty message is made visible again explicitly, so the layout's own visibility
        // setting does not matter for this view.
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        // Only the empty case changes visibility. A non-empty label keeps whatever visibility the
        // layout declares, and hiding one button does not hide the other.
        if (!TextUtils.isEmpty(leftStr)) {
            tvLeft.setText(leftStr);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvRight.setText(rightStr);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        // The listener runs before dismiss(), so it still sees the dialog on screen and can read
        // its views. If the listener throws, dismiss() is skipped.
        tvLeft.setOnClickListener(v -> {
            if (dialog != null) {
                onDialogClickListener.onClick(v, dialog);
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(v -> {
            if (dialog != null) {
                onDialogClickListener.onClick(v, dialog);
                dialog.dismiss();
            }
        });
        // Taps outside the window do not close it, but Back still cancels it, and a cancel reaches
        // no listener.
        dialog.setCanceledOnTouchOutside(false);
        // setView comes before show(), because AlertDialog installs its content view when it is
        // first shown.
        dialog.setView(inflate);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // width is in pixels. WindowManager.LayoutParams also accepts MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) here.
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Gives each button its own listener and never dismisses on its own, so each listener has to
     * call dialog.dismiss() or the dialog stays open. Labels, visibility, the outside-touch rule
     * and the width work as in customNormalDialog.
     */
    public static void customNormalDialog2Listeners(Context context, String title, String message, String leftStr, String rightStr, int width, OnDialogClickListener
            leftClickListener, OnDialogClickListener rightClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View inflate = View.inflate(context, R.layout.dialog_custom_normal, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvMessage = inflate.findViewById(R.id.tv_msg);
        TextView tvLeft = inflate.findViewById(R.id.tv_left);
        TextView tvRight = inflate.findViewById(R.id.tv_right);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftStr)) {
            tvLeft.setText(leftStr);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvRight.setText(rightStr);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        // No dismiss() follows here, unlike the single-listener versions, so the listener alone
        // decides whether the dialog closes.
        tvLeft.setOnClickListener(v -> {
            if (dialog != null) {
                leftClickListener.onClick(v, dialog);
            }
        });
        tvRight.setOnClickListener(v -> {
            if (dialog != null) {
                rightClickListener.onClick(v, dialog);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(inflate);
        if (context != null) {
            if (dialog != null) {
                dialog.show();
            }
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Uses the dialog_custom_online_normal layout. Only the right button reports to the listener.
     * The left button just closes the dialog, so the caller hears of neither a left tap nor a Back
     * cancel.
     */
    public static void customNormalDialogVideo(Context context, String title, String message, String leftStr, String rightStr, int width, OnDialogClickListener
            onDialogClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View inflate = View.inflate(context, R.layout.dialog_custom_online_normal, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvMessage = inflate.findViewById(R.id.tv_msg);
        TextView tvLeft = inflate.findViewById(R.id.tv_left);
        TextView tvRight = inflate.findViewById(R.id.tv_right);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftStr)) {
            tvLeft.setText(leftStr);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvRight.setText(rightStr);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        // Closes the dialog without any callback.
        tvLeft.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // Calls the listener first, then dismisses, the same order as customNormalDialog.
        tvRight.setOnClickListener(v -> {
            if (dialog != null) {
                onDialogClickListener.onClick(v, dialog);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(inflate);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Follows the same flow as customNormalDialogVideo but inflates dialog_item. The right button
     * calls the listener and then dismisses; the left button only dismisses.
     */
    public static void selectCity(Context context, String
            title, String message, String leftStr, String rightStr, int width, OnDialogClickListener onDialogClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View inflate = View.inflate(context, R.layout.dialog_item, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvMessage = inflate.findViewById(R.id.tv_msg);
        TextView tvLeft = inflate.findViewById(R.id.tv_left);
        TextView tvRight = inflate.findViewById(R.id.tv_right);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftStr)) {
            tvLeft.setText(leftStr);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvRight.setText(rightStr);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        tvLeft.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(v -> {
            if (dialog != null) {
                onDialogClickListener.onClick(v, dialog);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(inflate);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 登录界面切换城市提示弹窗
     */
    public static void showLoginCityPrompt(Context mContext, String title, String text, OnDialogClickListener onDialogClickListener) {
        // This always shows the retry row and sets no custom width. A tap on the text or on the
        // retry row closes it, and Back still cancels.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // Shares dialog_create_order with showCreateOrider. Only the title, the text and the retry
        // row are used here, and the seek bar keeps the visibility the layout gives it.
        View inflate = View.inflate(mContext, R.layout.dialog_create_order, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        // The retry row is forced visible here, while in showCreateOrider the same row starts
        // hidden.
        LinearLayout llRetry = inflate.findViewById(R.id.ll_retry);
        llRetry.setVisibility(View.VISIBLE);
        TextView tvText = inflate.findViewById(R.id.tv_text);
        tvText.setText(text);
        tvTitle.setText(title);
        dialog.setView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The isShowing() check makes taps after dismissal do nothing, so the listener fires at
        // most once from these two views.
        tvText.setOnClickListener((view) -> {
            if (dialog != null && dialog.isShowing()) {
                onDialogClickListener.onClick(view, dialog);
                dialog.dismiss();
            }
        });
        llRetry.setOnClickListener((view) -> {
            if (dialog != null && dialog.isShowing()) {
                onDialogClickListener.onClick(view, dialog);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the order-progress dialog, starts the countdown and then reports to the listener.
     * Outside taps do not close it, but Back can, and nothing here stops the handler when that
     * happens.
     */
    public static void showCreateOrider(Context mContext, int countDownCount, OnDialogClickListenerCountDownTime onDialogClickListener) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        int[] countDownNum = new int[1];
        countDownNum[0] = countDownCount;
        View inflate = View.inflate(mContext, R.layout.dialog_create_order, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        SeekBar seekBar = inflate.findViewById(R.id.seek_bar);
        // Disabled so the user cannot drag it; only the runnable moves it.
        seekBar.setEnabled(false);
        LinearLayout llRetry = inflate.findViewById(R.id.ll_retry);
        // The retry row starts hidden and the seek bar shown, and the runnable swaps them when the
        // countdown runs out.
        llRetry.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        tvTitle.setText("正在为您生成订单,请耐心等待...");
        dialog.setView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The cast requires mContext to be an Activity. Any other context throws
        // ClassCastException here, after the dialog is already on screen.
        MyHandler handler = new MyHandler((Activity) mContext);
        // A one-element array lets the anonymous Runnable change a counter that is held in an
        // effectively final local. The counter starts at 0.
        int[] progress = new int[1];

        llRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry hands the listener llRetry as its view, while the first call at the end
                // hands it the whole inflated layout, so the view tells a retry from the start.
                // All callbacks and messages are cleared after the listener returns, so anything
                // it posts to this handler during the call is removed too.
                onDialogClickListener.onClick(llRetry, dialog, handler, seekBar);
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });

        // 每 125ms 推进一次进度，超过 240 次后显示重试
        runnable = new Runnable() {
            @Override
            public void run() {
                // The post-increment gives p the old value. The first tick shows 0 and the 240th
                // shows 239. The 241st tick, about 241 × 125 ms ≈ 30.1 s after the start, sees 240
                // and switches to the retry view.
                int p = progress[0]++;
                if (p >= 240) {
                    llRetry.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.GONE);
                    tvTitle.setText("订单生成失败，请重试");
                    // This branch does not re-post, so the tick chain ends here. removeCallbacks
                    // only drops any other pending post of this same Runnable.
                    handler.removeCallbacks(this);
                } else {
                    // SeekBar clamps a progress above its max, and that max comes from the layout.
                    seekBar.setProgress(p);
                    // This re-posts the Runnable that is running now, not whatever the static
                    // field holds when the tick runs.
                    handler.postDelayed(this, 125);
                }
            }
        };
        // The first tick comes 125 ms after show(). The listener is called right after scheduling,
        // with the full layout as its view, so it runs while the countdown is already pending, not
        // after it ends.
        handler.postDelayed(runnable, 125);
        onDialogClickListener.onClick(inflate, dialog, handler, seekBar);
    }

    /**
     * Every showCreateOrider call shares this field. Each call replaces it, and a running
     * countdown re-posts only its own Runnable on its next tick.
     */
    private static Runnable runnable;

    /**
     * Same layout and taps as customNormalDialogVideo: the left button closes silently and the
     * right one calls the listener and then dismisses. The only change is that the left label's
     * text color comes from the color_11a556 resource.
     */
    public static void bindNormalDialog(Context context, String title, String message, String leftStr, String rightStr, int width, OnDialogClickListener onDialogClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View inflate = View.inflate(context, R.layout.dialog_custom_online_normal, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvMessage = inflate.findViewById(R.id.tv_msg);
        TextView tvLeft = inflate.findViewById(R.id.tv_left);
        TextView tvRight = inflate.findViewById(R.id.tv_right);
        // The color is applied before the label text and visibility are set, so it holds whatever
        // text the label gets.
        tvLeft.setTextColor(context.getResources().getColor(R.color.color_11a556));

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftStr)) {
            tvLeft.setText(leftStr);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvRight.setText(rightStr);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        tvLeft.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(v -> {
            if (dialog != null) {
                onDialogClickListener.onClick(v, dialog);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(inflate);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 确定取消弹框
     */
    public static void exitDialog(Context context, String title, String message, String leftStr, String rightStr, int
            width, OnDialogClickListener onDialogClickListener) {
        // Unlike customNormalDialog, a tap outside the window cancels this dialog, and that cancel
        // reaches no listener. Button taps still call the listener and then dismiss.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View inflate = View.inflate(context, R.layout.dialog_custom_normal, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvMessage = inflate.findViewById(R.id.tv_msg);
        TextView tvLeft = inflate.findViewById(R.id.tv_left);
        TextView tvRight = inflate.findViewById(R.id.tv_right);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftStr)) {
            tvLeft.setText(leftStr);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvRight.setText(rightStr);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        tvLeft.setOnClickListener(v -> {
            if (dialog != null) {
                onDialogClickListener.onClick(v, dialog);
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(v -> {
            if (dialog != null) {
                onDialogClickListener.onClick(v, dialog);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(inflate);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }


    /**
     * 确定取消空白处点击弹框
     */
    public static void exitDialog1(Context context, String title, String message, String leftStr, String rightStr, int
            width, OnDialogClickListener onDialogClickListener) {
        // Behaves the same as exitDialog: same layout, taps that call the listener and then
        // dismiss, and outside taps that cancel without a callback.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View inflate = View.inflate(context, R.layout.dialog_custom_normal, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvMessage = inflate.findViewById(R.id.tv_msg);
        TextView tvLeft = inflate.findViewById(R.id.tv_left);
        TextView tvRight = inflate.findViewById(R.id.tv_right);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftStr)) {
            tvLeft.setText(leftStr);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvRight.setText(rightStr);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        tvLeft.setOnClickListener(v -> {
            if (dialog != null) {
                onDialogClickListener.onClick(v, dialog);
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(v -> {
            if (dialog != null) {
                onDialogClickListener.onClick(v, dialog);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(inflate);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * cancelable controls both outside-touch and Back cancelling, so false leaves the buttons as
     * the only way out. The whole build sits in a try block, so any exception, from inflation
     * through show() and the window width, is printed and the caller gets no sign of it.
     */
    public static void confirmDialog(Context context, String title, String message, String leftStr, String rightStr,
                                     int width, OnDialogClickListener onDialogClickListener, boolean hasLeftBtn, boolean cancelable) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            View inflate = View.inflate(context, R.layout.dialog_custom_normal, null);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvMessage = inflate.findViewById(R.id.tv_msg);
            View dividerView = inflate.findViewById(R.id.dividerView);
            TextView tvLeft = inflate.findViewById(R.id.tv_left);
            TextView tvRight = inflate.findViewById(R.id.tv_right);
            // This runs before the label checks, so hasLeftBtn false hides the left button and the
            // divider even when leftStr has text.
            if (!hasLeftBtn) {
                tvLeft.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(leftStr)) {
                tvLeft.setText(leftStr);
            } else {
                tvLeft.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightStr)) {
                tvRight.setText(rightStr);
            } else {
                tvRight.setVisibility(View.GONE);
            }
            tvLeft.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            tvRight.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            // With cancelable false, Back is blocked as well as outside taps, so a button tap is
            // the only way to close the dialog.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.setView(inflate);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = width;
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same body and layout as confirmDialog. hasLeftBtn, cancelable, the listener-then-dismiss
     * taps and the catch-all all behave as they do there.
     */
    public static void confirmDialog1(Context context, String title, String message, String leftStr, String rightStr,
                                      int width, OnDialogClickListener onDialogClickListener, boolean hasLeftBtn, boolean cancelable) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            View inflate = View.inflate(context, R.layout.dialog_custom_normal, null);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvMessage = inflate.findViewById(R.id.tv_msg);
            View dividerView = inflate.findViewById(R.id.dividerView);
            TextView tvLeft = inflate.findViewById(R.id.tv_left);
            TextView tvRight = inflate.findViewById(R.id.tv_right);
            if (!hasLeftBtn) {
                tvLeft.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(leftStr)) {
                tvLeft.setText(leftStr);
            } else {
                tvLeft.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightStr)) {
                tvRight.setText(rightStr);
            } else {
                tvRight.setVisibility(View.GONE);
            }
            tvLeft.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            tvRight.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.setView(inflate);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = width;
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * As confirmDialog, but it inflates dialog_custom_normal1 and recolors both labels from color
     * resources after their texts are set.
     */
    public static void confirmDialog2(Context context, String title, String message, String leftStr, String rightStr,
                                      int width, OnDialogClickListener onDialogClickListener, boolean hasLeftBtn, boolean cancelable) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            View inflate = View.inflate(context, R.layout.dialog_custom_normal1, null);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvMessage = inflate.findViewById(R.id.tv_msg);
            View dividerView = inflate.findViewById(R.id.dividerView);
            TextView tvLeft = inflate.findViewById(R.id.tv_left);
            TextView tvRight = inflate.findViewById(R.id.tv_right);
            if (!hasLeftBtn) {
                tvLeft.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(leftStr)) {
                tvLeft.setText(leftStr);
            } else {
                tvLeft.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightStr)) {
                tvRight.setText(rightStr);
            } else {
                tvRight.setVisibility(View.GONE);
            }
            // Applied after the visibility checks, so a hidden button is recolored too, with no
            // visible effect.
            tvLeft.setTextColor(context.getResources().getColor(R.color.color_666666));
            tvRight.setTextColor(context.getResources().getColor(R.color.color_e02020));
            tvLeft.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            tvRight.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.setView(inflate);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = width;
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as confirmDialog, but it returns the dialog it shows so the caller can keep it and
     * dismiss it later. A null result means an exception was caught.
     */
    public static Dialog confirmOrderDialog(Context context, String title, String message, String leftStr, String rightStr,
                                            int width, OnDialogClickListener onDialogClickListener, boolean hasLeftBtn, boolean cancelable) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            View inflate = View.inflate(context, R.layout.dialog_custom_normal, null);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvMessage = inflate.findViewById(R.id.tv_msg);
            View dividerView = inflate.findViewById(R.id.dividerView);
            TextView tvLeft = inflate.findViewById(R.id.tv_left);
            TextView tvRight = inflate.findViewById(R.id.tv_right);
            if (!hasLeftBtn) {
                tvLeft.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(leftStr)) {
                tvLeft.setText(leftStr);
            } else {
                tvLeft.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightStr)) {
                tvRight.setText(rightStr);
            } else {
                tvRight.setVisibility(View.GONE);
            }
            tvLeft.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            tvRight.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.setView(inflate);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = width;
            dialog.getWindow().setAttributes(params);
            // Reached only after show() and the width change have succeeded. The catch path falls
            // through to return null.
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Built like confirmOrderDialog but never shown here. The caller has to call show() on the
     * returned dialog, and null means the build threw.
     */
    public static Dialog confirmDialogToken(Context context, String title, String message, String leftStr, String rightStr,
                                            int width, OnDialogClickListener onDialogClickListener, boolean hasLeftBtn, boolean cancelable) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            View inflate = View.inflate(context, R.layout.dialog_custom_normal, null);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvMessage = inflate.findViewById(R.id.tv_msg);
            View dividerView = inflate.findViewById(R.id.dividerView);
            TextView tvLeft = inflate.findViewById(R.id.tv_left);
            TextView tvRight = inflate.findViewById(R.id.tv_right);
            if (!hasLeftBtn) {
                tvLeft.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(leftStr)) {
                tvLeft.setText(leftStr);
            } else {
                tvLeft.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightStr)) {
                tvRight.setText(rightStr);
            } else {
                tvRight.setVisibility(View.GONE);
            }
            tvLeft.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            tvRight.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            // Configuration ends with setView, and the dialog stays hidden until the caller shows
            // it.
            dialog.setView(inflate);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = width;
            dialog.getWindow().setAttributes(params);
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an unshown dialog that wraps item_invite_newstudent, 302 dp wide; the caller shows
     * it. The cancel label, outside taps and Back all close it, and no listener is involved.
     */
    public static Dialog couponsDialog(Context context, String title) {
        try {
            // The theme comes from R.style.signDialog instead of the default AlertDialog theme
            // that the other methods use.
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.signDialog).create();
            View inflate = View.inflate(context, R.layout.item_invite_newstudent, null);
            TextView tvCancel = inflate.findViewById(R.id.tvCancel);
            // The isShowing() guard turns a tap on a dialog that is not showing into a no-op.
            tvCancel.setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setView(inflate);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // 302 is given in dp and converted to pixels here.
            params.width = DensityUtils.dp2px(302);
            dialog.getWindow().setAttributes(params);
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * There is no hasLeftBtn flag, so the labels alone decide which buttons show. Either empty
     * label also hides the divider: leftStr null with rightStr "OK" gives only the right button
     * and no divider.
     */
    public static void payStatusDialog(Context context, String title, String message, String leftStr, String rightStr,
                                       int width, OnDialogClickListener onDialogClickListener, boolean cancelable) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            View inflate = View.inflate(context, R.layout.dialog_custom_normal, null);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvMessage = inflate.findViewById(R.id.tv_msg);
            View dividerView = inflate.findViewById(R.id.dividerView);
            TextView tvLeft = inflate.findViewById(R.id.tv_left);
            TextView tvRight = inflate.findViewById(R.id.tv_right);

            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(leftStr)) {
                tvLeft.setText(leftStr);
            } else {
                // Hidden together with the button, so a single remaining button has no separator
                // next to it.
                dividerView.setVisibility(View.GONE);
                tvLeft.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightStr)) {
                tvRight.setText(rightStr);
            } else {
                dividerView.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
            }
            tvLeft.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            tvRight.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.setView(inflate);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = width;
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes no title and inflates dialog_custom_delete_normal. Otherwise hasLeftBtn, cancelable,
     * the listener-then-dismiss taps and the catch-all match confirmDialog.
     */
    public static void deleteConfirmDialog(Context context, String message, String leftStr, String rightStr,
                                           int width, OnDialogClickListener onDialogClickListener, boolean hasLeftBtn, boolean cancelable) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            // No tv_title is looked up, because this layout is used without a title.
            View inflate = View.inflate(context, R.layout.dialog_custom_delete_normal, null);
            TextView tvMessage = inflate.findViewById(R.id.tv_msg);
            View dividerView = inflate.findViewById(R.id.dividerView);
            TextView tvLeft = inflate.findViewById(R.id.tv_left);
            TextView tvRight = inflate.findViewById(R.id.tv_right);
            if (!hasLeftBtn) {
                tvLeft.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(leftStr)) {
                tvLeft.setText(leftStr);
            } else {
                tvLeft.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightStr)) {
                tvRight.setText(rightStr);
            } else {
                tvRight.setVisibility(View.GONE);
            }
            tvLeft.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            tvRight.setOnClickListener(v -> {
                if (dialog != null) {
                    onDialogClickListener.onClick(v, dialog);
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.setView(inflate);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = width;
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a 290 × 290 dp dialog whose WebView loads message_authentication.html from the app's
     * assets, with JavaScript on. The listener is not tied to a tap: it is called once, right
     * after show(), with the WebView as its view. This method never dismisses, so unless
     * cancelable lets the user close it, the listener or the page has to.
     */
    public static void messageAuthenticationDialog(Context context, OnDialogClickListener listener, boolean cancelable) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            View inflate = View.inflate(context, R.layout.dialog_message_authentication, null);

            WebView webView = inflate.findViewById(R.id.rich_text);
            // Exposes the context object to page scripts under the name androids. On API 17 and
            // later, only methods annotated @JavascriptInterface on that object can be called from
            // the page.
            webView.addJavascriptInterface(context, "androids");
            WebSettings setting = webView.getSettings();
            setting.setAllowFileAccess(true);
            setting.setSupportZoom(true);
            setting.setBuiltInZoomControls(true);
            // A wide viewport together with built-in zoom lets the page scale inside the
            // fixed-size window.
            setting.setUseWideViewPort(true);
            setting.setSupportMultipleWindows(false);
            setting.setAppCacheEnabled(true);
            setting.setDomStorageEnabled(true);
            setting.setJavaScriptEnabled(true);
            setting.setGeolocationEnabled(true);

            // loadUrl only starts the load, so the page may still be loading when the listener
            // below runs.
            webView.loadUrl("file:///android_asset/message_authentication.html");
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.setView(inflate);
            dialog.show();
            // Runs after show(), so the listener gets a dialog that is already visible.
            if (dialog != null) {
                listener.onClick(webView, dialog);
            }
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Both width and height are fixed here, unlike the other methods, which leave the
            // height to the layout. 290 dp goes through dp2px for each.
            params.width = DensityUtils.dp2px(290);
            params.height = DensityUtils.dp2px(290);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the view that triggered the call and the dialog. In most methods above, the dialog
     * is dismissed right after onClick returns, so any work that needs the dialog open has to
     * finish inside it.
     */
    public interface OnDialogClickListener {
        void onClick(View view, AlertDialog dialog);
    }

    /**
     * Used only by showCreateOrider. The handler and seek bar are the same instances the countdown
     * uses, so changes made through them affect the running countdown.
     */
    public interface OnDialogClickListenerCountDownTime {
        void onClick(View view, AlertDialog dialog, MyHandler handler, SeekBar seekBar);
    }

}
