// Stand-in for the Alipay SDK's pay call. There is no Alipay here, so every payment answers
// cancelled ("6001"); only a test's own setNextResultStatus or setNextResult call may change the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String nextResultStatus;
    private static volatile Runnable whilePaying;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status ("9000" paid, "8000", ...) the next payV2 answers. Used once. */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /** For tests only: as setNextResultStatus, and the next payV2 first runs whilePaying (a test marks the order paid there). */
    public static void setNextResult(String resultStatus, Runnable whilePaying) {
        nextResultStatus = resultStatus;
        PayTask.whilePaying = whilePaying;
    }

    /**
     * orderInfo and showPayLoading are ignored in this stub, while the SDK's payV2 hands orderInfo
     * to Alipay to carry out the payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Runnable paying = whilePaying;
        whilePaying = null;
        if (paying != null) {
            paying.run();
        }
        String status = nextResultStatus;
        nextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status != null ? status : "6001");
        result.put("memo", status != null ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}
