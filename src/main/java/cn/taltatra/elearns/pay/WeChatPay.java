/*
 * Builds and sends a WeChat pay request. The constructor creates the API object on the application
 * context and registers the app id. pay copies a WeChatPayBean's fields onto a single reused
 * PayReq and hands it to the API.
 */
package cn.taltatra.elearns.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPay {
    private Context context;
    /**
     * 注册微信支付
     */
    private IWXAPI api;
    private PayReq request;

    public WeChatPay(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(this.context.getApplicationContext(), null);
        // 注册app到微信
        request = new PayReq();
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * The same PayReq is overwritten on every call, and each field is taken from the bean
     * unchanged.
     */
    public void pay(WeChatPayBean bean) {

        request.appId = bean.getAppid();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.packageValue = bean.getPackageX();
        request.nonceStr = bean.getNoncestr();
        request.timeStamp = bean.getTimestamp();
        request.sign = bean.getSign();
        api.sendReq(request);
    }
}
