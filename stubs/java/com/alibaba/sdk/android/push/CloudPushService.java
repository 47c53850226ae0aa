// Stand-in for the Alibaba Cloud push SDK's CloudPushService: no push server here; it keeps the device id, the channel switch and the aliases.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private static final CloudPushService INSTANCE = new CloudPushService();
    private String deviceId;
    private boolean pushOn = true;
    private final Set<String> aliases = new LinkedHashSet<>();

    public static CloudPushService getInstance() {
        return INSTANCE;
    }

    /**
     * Answers at once on the calling thread and never calls onFailed, whereas the SDK answers only
     * after registering with its push server; the device id here is random and lasts only as long
     * as the process.
     */
    public synchronized void register(Context context, CommonCallback callback) {
        if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
        callback.onSuccess(deviceId);
    }

    public synchronized void turnOnPushChannel(CommonCallback callback) {
        pushOn = true;
        callback.onSuccess("on");
    }

    public synchronized void turnOffPushChannel(CommonCallback callback) {
        pushOn = false;
        callback.onSuccess("off");
    }

    /** Answers "on" or "off". */
    public synchronized void checkPushChannelStatus(CommonCallback callback) {
        callback.onSuccess(pushOn ? "on" : "off");
    }

    public synchronized void addAlias(String alias, CommonCallback callback) {
        aliases.add(alias);
        callback.onSuccess(alias);
    }

    public synchronized void removeAlias(String alias, CommonCallback callback) {
        aliases.remove(alias);
        callback.onSuccess(alias);
    }

    /** Answers the aliases, comma-separated. */
    public synchronized void listAliases(CommonCallback callback) {
        callback.onSuccess(String.join(",", aliases));
    }
}
