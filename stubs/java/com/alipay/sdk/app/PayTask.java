// Stand-in for the Alipay SDK's pay call. There is no Alipay here, so every payment answers
// cancelled ("6001"); only a test's own setNextResultStatus call may change the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status ("9000" paid, "8000", ...) the next payV2 answers. Used once. */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = nextResultStatus;
        nextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status != null ? status : "6001");
        result.put("memo", status != null ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}
