// Stand-in for Mob SecVerify (carrier one-tap sign-in): no carrier here, it hands out a fresh token for the SIM's number.
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

import java.util.UUID;

public class SecVerify {
    /** Carrier of the SIM in this device (CMCC, CUCC or CTCC), null for no SIM; a test may change it. */
    public static String operator = "CMCC";

    private static UiSettings uiSettings = new UiSettings.Builder().build();
    private static boolean autoFinish = true;
    private static OAuthPageEventCallback pageEventCallback;
    /** Events of the open auth page, null while it is closed. */
    private static OAuthPageEventCallback.Events openPage;

    public static boolean isVerifySupport() {
        return operator != null;
    }

    /** No carrier request is made here, so there is nothing to time out. */
    public static void setTimeOut(int millis) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static void autoFinishOAuthPage(boolean finish) {
        autoFinish = finish;
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        pageEventCallback = callback;
    }

    public static void preVerify(OperationCallback<Void> callback) {
        post(() -> {
            if (isVerifySupport()) callback.onComplete(null);
            else callback.onFailure(noSim());
        });
    }

    /**
     * Opens the auth page (no screen here, only its events), where the user agrees and taps the
     * login button, then hands the token to the callback.
     */
    public static void verify(PageCallback pageCallback, GetTokenCallback callback) {
        // pageCallback is never called here. SecVerify reports the auth page's open result to it.
        post(() -> {
            if (!isVerifySupport()) {
                callback.onFailure(noSim());
                return;
            }
            OAuthPageEventCallback.Events page = new OAuthPageEventCallback.Events();
            if (pageEventCallback != null) pageEventCallback.initCallback(page);
            openPage = page;
            page.pageOpened();
            // The stub ticks an unticked box itself, where SecVerify waits for the user.
            if (!Boolean.TRUE.equals(uiSettings.values.get("checkboxDefaultState"))) {
                page.checkboxStatusChanged(true);
            }
            page.loginBtnClicked();
            String opToken = UUID.randomUUID().toString();
            callback.onComplete(new VerifyResult(opToken, UUID.randomUUID().toString(), operator));
            if (autoFinish) finishOAuthPage();
        });
    }

    public static void finishOAuthPage() {
        OAuthPageEventCallback.Events page = openPage;
        openPage = null;
        if (page != null) page.pageClosed();
    }

    private static VerifyException noSim() {
        return new VerifyException("no SIM card for one-tap sign-in");
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
