/*
 * isSuccess treats any nonzero code, negative ones included, as failure; all fields are public and
 * mutable.
 */
package cn.taltatra.elearns.http.retrofit;

/**
 * 接口返回的通用数据，code为0表示请求成功
 */
public class HttpModle<T> {

    public int code;

    public String errorInfo;

    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
