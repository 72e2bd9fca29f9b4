// Stand-in for razerdp BasePopup 2.x's BasePopupWindow (library not served): wraps android.widget.PopupWindow around
// the view from onCreateContentView(); shows below the anchor (above it when auto-locating and there is no room), or
// centred when the gravity is CENTER.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context mContext;
    private final View mContentView;
    private final PopupWindow mPopupWindow;
    private int mGravity = Gravity.NO_GRAVITY;
    private boolean mAutoLocate;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        mContext = context;
        mContentView = onCreateContentView();
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                BasePopupWindow.this.onDismiss();
                if (mOnDismissListener != null) mOnDismissListener.onDismiss();
            }
        });
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View findViewById(int id) { return mContentView == null ? null : mContentView.findViewById(id); }

    public Context getContext() { return mContext; }

    public BasePopupWindow setPopupGravity(int gravity) { mGravity = gravity; return this; }

    public BasePopupWindow setClipChildren(boolean clipChildren) {
        if (mContentView instanceof ViewGroup) ((ViewGroup) mContentView).setClipChildren(clipChildren);
        return this;
    }

    public BasePopupWindow setBackPressEnable(boolean backPressEnable) { mPopupWindow.setFocusable(backPressEnable); return this; }

    public BasePopupWindow setAlignBackground(boolean alignBackground) { return this; }

    public BasePopupWindow setAutoLocatePopup(boolean autoLocatePopup) { mAutoLocate = autoLocatePopup; return this; }

    public BasePopupWindow setOnDismissListener(OnDismissListener onDismissListener) { mOnDismissListener = onDismissListener; return this; }

    public void showPopupWindow(View anchorView) {
        if (mGravity == Gravity.CENTER) {
            mPopupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            return;
        }
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Rect r = new Rect();
        anchorView.getGlobalVisibleRect(r);
        int screen = anchorView.getResources().getDisplayMetrics().heightPixels;
        if (mAutoLocate && screen - r.bottom < mContentView.getMeasuredHeight() && r.top > mContentView.getMeasuredHeight()) {
            onAnchorTop();
            mPopupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight() - mContentView.getMeasuredHeight());
        } else {
            if (mAutoLocate) onAnchorBottom();
            mPopupWindow.showAsDropDown(anchorView);
        }
    }

    public void dismiss() { mPopupWindow.dismiss(); }

    public void onAnchorTop() { }

    public void onAnchorBottom() { }

    public void onDismiss() { }

    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
