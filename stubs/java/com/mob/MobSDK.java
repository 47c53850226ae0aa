// Stand-in for MobSDK core (Mob's SDK start and privacy consent); it keeps the app context.
package com.mob;

import android.content.Context;

import com.mob.secverify.OperationCallback;

public class MobSDK {
    private static Context context;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The stand-ins send nothing anywhere, so there is no consent to record. */
    public static void submitPolicyGrantResult(boolean granted) {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) callback.onComplete(null);
    }
}
