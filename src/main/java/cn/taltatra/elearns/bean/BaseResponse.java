/*
 * Common status fields that the other response beans extend.
 */
package cn.taltatra.elearns.bean;

/**
 * 接口返回的基础数据，code为0表示请求成功
 */
public class BaseResponse {

    private int code;

    private String errorInfo;

    public int getCode() {
        return code;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * Any nonzero code, such as 1 or -1, fails this check.
     */
    public boolean isRequestSuccess() {
        return code == 0;
    }
}
