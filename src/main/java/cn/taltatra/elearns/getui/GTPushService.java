/*
 * A bare Service that asks the system to recreate it after it is killed and refuses binding; it
 * does no work of its own.
 */
package cn.taltatra.elearns.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务：PushManager.initialize 启动，保持常驻
 */
public class GTPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service is only ever started.
        return null;
    }
}
