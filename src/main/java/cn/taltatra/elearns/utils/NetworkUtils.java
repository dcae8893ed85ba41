/*
 * Reads the active network from ConnectivityManager and turns it into a type code, where -1 means
 * nothing is connected; availability is just that code being non-negative.
 */
package cn.taltatra.elearns.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    /**
     * 网络是否可用: the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return getNetworkStatus(context) >= 0;
    }

    /**
     * The active network's ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE...), or -1 when there is
     * no connected network.
     */
    public static int getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is handled like having no network instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
