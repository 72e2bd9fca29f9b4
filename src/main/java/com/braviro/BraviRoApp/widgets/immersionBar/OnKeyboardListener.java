/*
 * Callback telling whether the soft keyboard popped up, and its height.
 */
package com.braviro.BraviRoApp.widgets.immersionBar;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
