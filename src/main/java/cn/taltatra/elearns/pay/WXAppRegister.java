/*
 * A broadcast receiver that creates a WeChat API object and registers the app id with WeChat each
 * time it receives a broadcast, without reading the intent.
 */
package cn.taltatra.elearns.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
