// Stand-in for ShareSDK: the platforms it knows, one instance each.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<>();

    static {
        for (Platform platform : new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new QZone(), new SinaWeibo()}) {
            PLATFORMS.put(platform.getName(), platform);
        }
    }

    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    public static List<Platform> getPlatformList() {
        return new ArrayList<>(PLATFORMS.values());
    }
}
