// Stand-in for the Aliyun player demo's Formatter (AliyunPlayerBase): readable file sizes.
package com.aliyun.player.aliyunplayerbase.util;

import java.util.Locale;

public class Formatter {
    public static String getFileSizeDescription(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
