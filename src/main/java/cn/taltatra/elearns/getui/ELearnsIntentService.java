/*
 * Receives callbacks from the push SDK through GTIntentService. Only onReceiveClientId is
 * overridden, and it logs the id at debug level without storing it.
 */
package cn.taltatra.elearns.getui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.orhanobut.logger.Logger;

/**
 * 个推消息接收服务：登录时直接读取 PushManager.getClientid，这里只记录收到的 clientid
 */
public class ELearnsIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Logger.d("getui clientid: " + clientId);
    }
}
