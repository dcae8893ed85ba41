/*
 * Copies the resultStatus, result and memo entries of a raw key-value payment result map into
 * fields. A field stays null when its key is absent or the whole map is null.
 */
package cn.taltatra.elearns.pay;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class AliPayResult implements Serializable {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            // Keys other than these three are ignored. TextUtils.equals returns false rather than
            // throwing for a null key.
            for (String key : rawResult.keySet()) {
                //查询结果
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                }
                else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                }
                //提示信息
                else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Absent values print as null inside the braces, for example resultStatus={null}.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
