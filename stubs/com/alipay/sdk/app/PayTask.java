// Stand-in for Alipay's PayTask: there is no Alipay here, so every payment answers unpaid (resultStatus "6001",
// cancelled). Only a test may set another answer, through setResultForTests.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> sResultForTests;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * For tests only: the answer every later payV2 gives; null restores the unpaid answer.
     */
    public static synchronized void setResultForTests(Map<String, String> result) {
        sResultForTests = result == null ? null : new HashMap<>(result);
    }

    /**
     * Ignores orderInfo and showPayLoading and never opens a payment screen, unlike Alipay's
     * PayTask, which runs the payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (sResultForTests != null) {
                return new HashMap<>(sResultForTests);
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
