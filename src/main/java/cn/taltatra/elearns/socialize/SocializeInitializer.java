/*
 * Starts Umeng analytics with the application context, the app key and the channel from
 * DeviceUtils, then sets the same key as the share SDK's app key.
 */
package cn.taltatra.elearns.socialize;

import android.content.Context;

import cn.taltatra.elearns.utils.DeviceUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.common.SocializeConstants;

public class SocializeInitializer {

    public static void init(Context context){
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context.getApplicationContext(),
                "YOUR_UMENG_APPKEY", DeviceUtils.getChannelName()));
        SocializeConstants.APPKEY = "YOUR_UMENG_APPKEY";
    }
}
