// Stand-in for the Aliyun demo's DateTimeUtils (AlivcCommon): durations like "05:00" or "1:02:03" in seconds.
package com.aliyun.svideo.common.utils;

public class DateTimeUtils {
    /** Seconds of a duration written as [[h:]m:]s; text that is not such a duration gives 0. */
    public static int parseDuration(String duration) {
        if (duration == null || duration.trim().isEmpty()) {
            return 0;
        }
        int seconds = 0;
        try {
            for (String part : duration.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }
}
