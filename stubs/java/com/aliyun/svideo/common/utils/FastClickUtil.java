// Stand-in for the Aliyun demo's FastClickUtil (AlivcCommon): tells a click that follows the last one too fast.
package com.aliyun.svideo.common.utils;

public class FastClickUtil {
    private static final long MIN_CLICK_INTERVAL_MS = 500;
    private static long lastClickTime = -MIN_CLICK_INTERVAL_MS;

    /** True when less than 500 ms passed since the last click that was let through. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
