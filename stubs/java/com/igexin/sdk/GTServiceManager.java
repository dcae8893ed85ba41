// Stand-in for the Getui push SDK's service manager: only the context the app reads, set by
// PushManager.initialize.
package com.igexin.sdk;

import android.content.Context;

public class GTServiceManager {
    public static Context context;
}
