/*
 * Returns the Build brand, model and release, and offers two reflection helpers. One asks the
 * framework whether a context's theme is translucent or floating; the other clears an activity's
 * requested orientation. Both return false if any reflective step fails.
 */
package com.braviro.BraviRoApp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 系统信息；以及 Android 8.0 上透明/浮动 Activity 固定方向会崩溃的处理
 */
public class SystemUtil {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Whether the activity theme is translucent or floating (read from the framework Window styleable). */
    public static boolean isTranslucentOrFloating(Context context) {
        try {
            // The Window styleable array is internal, so it is read by reflection, resolved
            // against the context's theme and passed to the hidden static ActivityInfo check.
            int[] styleable = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            TypedArray ta = context.obtainStyledAttributes(styleable);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            boolean result = Boolean.TRUE.equals(m.invoke(null, ta));
            ta.recycle();
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /** Clears the requested orientation of the activity so the system does not throw. */
    public static boolean fixOrientation(Context context) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            // The context must be an Activity; otherwise this get throws and the method returns
            // false.
            ActivityInfo info = (ActivityInfo) field.get(context);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
