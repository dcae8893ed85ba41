/*
 * Read-only holder for the parameters the server returns to start a WeChat payment. Fields have
 * getters only; no constructor or setter in the class assigns them.
 */
package cn.taltatra.elearns.pay;

/**
 * 微信支付下单返回的调起支付参数
 */
public class WeChatPayBean {

    private String appid;

    private String noncestr;

    /**
     * Named packageX because package is a reserved word in Java.
     */
    private String packageX;

    private String partnerid;

    private String prepayid;

    private String sign;

    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
