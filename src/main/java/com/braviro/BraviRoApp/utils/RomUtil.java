/*
 * Reads Android system properties by reflection. The lazily created singleton checks once whether
 * ro.miui.ui.version.name is set and caches the answer.
 */
package com.braviro.BraviRoApp.utils;

import java.lang.reflect.Method;

/**
 * 识别手机厂商系统（读系统属性）
 */
public class RomUtil {
    private static RomUtil instance;
    private final boolean miui;

    private RomUtil() {
        // Any non-empty value counts as a match, and the property is read only here, at
        // construction.
        miui = !getProp("ro.miui.ui.version.name").isEmpty();
    }

    public static RomUtil getInstance() {
        if (instance == null) {
            instance = new RomUtil();
        }
        return instance;
    }

    public boolean isMiui() {
        return miui;
    }

    /** android.os.SystemProperties.get(key), "" when unset or unreadable */
    static String getProp(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
