// Stand-in for Huawei HMS push's HmsInstanceId: no HMS Core here, the push token is one made for this app run.
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.UUID;

public class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();
    private String token;

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * HMS's getToken takes an app id and a scope and may throw ApiException. This one takes
     * neither and never throws.
     */
    public synchronized String getToken() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }
}
