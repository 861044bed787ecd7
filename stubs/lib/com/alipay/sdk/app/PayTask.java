/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry here serves.
 * It is a billing stand-in: Alipay is not installed on this device, so every payment answers
 * resultStatus "4000" (payment failed). Nothing in it can answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the signed order string; blocks like the real call and must run off the main thread.
     * Answers the Alipay result map: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", orderInfo == null || orderInfo.isEmpty()
                ? "empty order" : "Alipay is not installed on this device");
        Log.i("PayTask", "payV2 from " + activity.getClass().getSimpleName() + ": " + result.get("memo"));
        return result;
    }
}
