/*
 * A Handler always bound to the main thread's looper, whichever thread creates it.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 页面用的主线程 Handler，页面退出时由调用方 removeCallbacksAndMessages
 */
public class MyHandler extends Handler {
    public MyHandler(Context context) {
        super(Looper.getMainLooper());
    }
}
