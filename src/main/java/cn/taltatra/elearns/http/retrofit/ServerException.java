/*
 * Unchecked, so it can be thrown inside Rx operators and reach onError without a throws clause.
 */
package cn.taltatra.elearns.http.retrofit;

/**
 * 服务器返回请求失败时的异常，message为服务器的errorInfo
 */
public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }
}
