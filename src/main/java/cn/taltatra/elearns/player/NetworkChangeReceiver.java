/*
 * Turns connectivity broadcasts into updates of the shared MobileNetworkPolicy state. On each
 * connectivity change it reads the active network and maps it to type 1 for Wi-Fi, 2 for mobile or
 * 0 for no connection. It posts a NetworkChangeEvent only when that type differs from the stored
 * one. onNetworkChanged is also called on switches to Wi-Fi or mobile, but not when the connection
 * is lost.
 */
package cn.taltatra.elearns.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.taltatra.elearns.bean.event.NetworkChangeEvent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Fetched lazily on the first matching broadcast and reused afterwards.
     */
    private ConnectivityManager connectivityManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Broadcasts with other actions are ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            return;
        }
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {//网络切换
            if (networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {//wifi
                    // Comparing with the stored type first means repeated broadcasts for the same
                    // network post no duplicate event.
                    if (!MobileNetworkPolicy.getInstance().isWifi()) {
                        MobileNetworkPolicy.getInstance().setNetworkType(1);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkChangeEvent());
                        MobileNetworkPolicy.getInstance().onNetworkChanged();
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {//移动网络
                    if (!MobileNetworkPolicy.getInstance().isMobile()) {
                        MobileNetworkPolicy.getInstance().setNetworkType(2);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkChangeEvent());
                        MobileNetworkPolicy.getInstance().onNetworkChanged();
                    }
                }
            } else {
                if (!MobileNetworkPolicy.getInstance().isNoNetwork()) {
                    MobileNetworkPolicy.getInstance().setNetworkType(0);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkChangeEvent());
                }
            }
        } else {//无网络
            if (!MobileNetworkPolicy.getInstance().isNoNetwork()) {
                MobileNetworkPolicy.getInstance().setNetworkType(0);
                org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkChangeEvent());
            }
        }

    }

}
