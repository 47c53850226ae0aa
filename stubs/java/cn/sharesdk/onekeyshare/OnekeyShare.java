// Stand-in for ShareSDK's OnekeyShare panel: a plain list of the platforms; the one picked shares.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final List<String> hiddenPlatforms = new ArrayList<>();
    private ShareContentCustomizeCallback customizeCallback;

    /** Client or web authorization make no difference here. */
    public void disableSSOWhenAuthorize() {
    }

    public void addHiddenPlatform(String name) {
        hiddenPlatforms.add(name);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        List<Platform> platforms = new ArrayList<>();
        for (Platform platform : ShareSDK.getPlatformList()) {
            if (!hiddenPlatforms.contains(platform.getName())) platforms.add(platform);
        }
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) names[i] = platforms.get(i).getName();
        new AlertDialog.Builder(context).setItems(names, (dialog, which) -> {
            Platform platform = platforms.get(which);
            Platform.ShareParams params = new Platform.ShareParams();
            if (customizeCallback != null) customizeCallback.onShare(platform, params);
            platform.share(params);
        }).show();
    }
}
