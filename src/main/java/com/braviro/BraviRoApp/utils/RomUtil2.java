/*
 * isEmui reads its property on every call, while isMiui uses the answer cached by RomUtil.
 */
package com.braviro.BraviRoApp.utils;

/**
 * 华为 / 小米系统判断
 */
public class RomUtil2 {
    public static boolean isEmui() {
        return !RomUtil.getProp("ro.build.version.emui").isEmpty();
    }

    public static boolean isMiui() {
        return RomUtil.getInstance().isMiui();
    }
}
