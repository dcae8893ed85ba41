// Stand-in for the Umeng share SDK's entry point. No platform app can authorise here, so an
// authorisation ends in error 2008 (app not installed), unless a test set the next answer.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static UMShareAPI instance;
    private static Map<String, String> nextPlatformInfo;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * For tests only: the next getPlatformInfo completes with this user map (keys as the platform
     * gives them: uid, name, iconurl, accessToken, ...). Used once.
     */
    public static void setNextPlatformInfo(Map<String, String> info) {
        nextPlatformInfo = info;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    // No platform app hands a result back here.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> info = nextPlatformInfo;
        nextPlatformInfo = null;
        listener.onStart(platform);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    listener.onComplete(platform, 0, info);
                } else {
                    listener.onError(platform, 0, new Throwable(NOT_INSTALLED));
                }
            }
        });
    }
}
