/*
 * Static requests for one purchase: a pre-order, then a signed order from one of three payment
 * endpoints, then requestPayResult to have the server check the order. The three signing calls
 * share cashFee, bizType and bizSid, and WeChat Pay also takes an ip.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.CoursePreOrderBean;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;
import cn.taltatra.elearns.pay.AliPayBean;
import cn.taltatra.elearns.pay.WeChatPayBean;
import cn.taltatra.elearns.pay.YiWangTongPayBean;

import rx.Observable;

/**
 * 下单、支付相关请求
 */
public class PayModel {

    // 课程预下单，fromType 1 为课程详情，2 为购物车
    public static Observable<HttpModle<CoursePreOrderBean>> requestPreOrder(String courseIds, int fromType) {
        return RetrofitClient.getService().getCoursePreOrder(courseIds, fromType);
    }

    // 支付宝签名
    public static Observable<HttpModle<AliPayBean>> requestAliPaySign(String cashFee, int bizType, String bizSid) {
        // cashFee is a String forwarded as given, so formatting the amount is left to the caller.
        return RetrofitClient.getService().createAliPayOrder(cashFee, bizType, bizSid);
    }

    // 微信支付签名
    public static Observable<HttpModle<WeChatPayBean>> requestWeChatPaySign(String cashFee, int bizType, String bizSid, String ip) {
        return RetrofitClient.getService().createWeChatPayOrder(cashFee, bizType, bizSid, ip);
    }

    // 一网通支付
    public static Observable<YiWangTongPayBean> requestYiWangTong(String cashFee, int bizType, String bizSid) {
        // Returns YiWangTongPayBean directly, not wrapped in HttpModle like the other two signing
        // calls.
        return RetrofitClient.getService().createCmbBankPay(cashFee, bizType, bizSid);
    }

    // 通知服务器查询订单结果
    public static Observable<HttpModle<String>> requestPayResult(String bizSid) {
        return RetrofitClient.getService().notifyOrderCallback(bizSid);
    }
}
