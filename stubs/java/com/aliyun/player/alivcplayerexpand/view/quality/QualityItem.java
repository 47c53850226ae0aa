// Stand-in for the Aliyun player demo's QualityItem (AlivcPlayerExpand): the display name of a quality code.
package com.aliyun.player.alivcplayerexpand.view.quality;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QualityItem {
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put("FD", "流畅");
        NAMES.put("LD", "标清");
        NAMES.put("SD", "高清");
        NAMES.put("HD", "超清");
        NAMES.put("OD", "原画");
    }

    private final String name;

    private QualityItem(String name) {
        this.name = name;
    }

    /** A known code gets its name, any other text is its own name. */
    public static QualityItem getItem(Context context, String quality, boolean mts) {
        String name = NAMES.get(quality);
        return new QualityItem(name != null ? name : quality);
    }

    public String getName() {
        return name;
    }
}
