/*
 * Read-only holder for the signed order string of an Alipay order.
 */
package cn.taltatra.elearns.pay;

/**
 * 支付宝下单返回的签名后订单信息
 */
public class AliPayBean {

    private String sign;

    public String getSign() {
        return sign;
    }
}
