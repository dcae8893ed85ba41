/*
 * Order response for YiWangTong payment: adds the payment page address and the raw reqParam JSON
 * to the base response status.
 */
package cn.taltatra.elearns.pay;

import cn.taltatra.elearns.bean.BaseResponse;

import com.google.gson.JsonElement;

/**
 * 一网通支付下单返回数据，reqParam原样作为jsonRequestData提交到payUrl
 */
public class YiWangTongPayBean extends BaseResponse {

    private String payUrl;

    private JsonElement reqParam;

    public String getPayUrl() {
        return payUrl;
    }
}
