/*
 * Throttles taps: isFastDoubleClick returns true within 3000 ms of the last accepted tap, and
 * rejected taps do not restart that window.
 */
package com.torlarix.iposassistant.common.utils;

public class ClickUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 3000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
