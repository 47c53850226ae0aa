// Stand-in for the Alipay SDK's PayTask: there is no Alipay app or cashier here, so a payment answers unpaid unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** resultStatus of the next payV2 only; "6001" (not paid) unless a test calls answerNext("9000") */
    private static volatile String next = null;

    public PayTask(Activity activity) {
    }

    /** Test hook: the status the next payV2 answers */
    public static void answerNext(String resultStatus) {
        next = resultStatus;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = next != null ? next : "6001";
        next = null;
        // Only resultStatus is set here, while Alipay also returns result and memo.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        return result;
    }
}
