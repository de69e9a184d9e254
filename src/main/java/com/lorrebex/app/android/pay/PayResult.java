/*
 * Copies the resultStatus and result entries out of the raw payment map into fields and ignores
 * every other key. A null map, or a map missing either key, leaves the matching getter returning
 * null, so callers must check before comparing the status.
 */
package com.lorrebex.app.android.pay;

import java.util.Map;

/**
 * The result map of an Alipay payment (PayTask.payV2): resultStatus "9000" means paid; result is
 * the signed text the server checks.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
