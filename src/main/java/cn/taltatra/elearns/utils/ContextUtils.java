/*
 * Context helpers. getProcessName polls the running-process list until it finds the entry for the
 * current pid. toggleImmersiveMode flips the decor view's immersive flags. getActivity walks a
 * chain of ContextWrappers down to the Activity beneath them, if there is one.
 */
package cn.taltatra.elearns.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public class ContextUtils {
    public static final String getProcessName(Context context) {
        String processName = null;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The loop only exits by returning, so a call blocks until the current pid shows up with a
        // non-empty name, checking every 100 ms. An interrupt is printed and the polling goes on.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            // Not found yet: wait 100ms and try again.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void toggleImmersiveMode(Activity activity) {
        // Every flag is applied with XOR, so each call flips the current state: one call enters
        // immersive mode from the normal state, and a second call restores it. The flags are
        // distinct bits, so XOR-ing them together first sets all of them, just as OR would.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            int newVis = activity.getWindow().getDecorView().getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                newVis ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                newVis ^= View.SYSTEM_UI_FLAG_FULLSCREEN ^ View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN ^ View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                newVis ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(newVis);
        }
    }

    public static Activity getActivity(Context context) {
        // Unwraps layers until an Activity appears. An Application's base context is neither a
        // wrapper nor an Activity, so a context derived from it yields null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }

        return null;
    }
}
