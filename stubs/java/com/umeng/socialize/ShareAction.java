// Stand-in for the Umeng share SDK's share request. No platform app can be handed the content
// here, so share() ends as the SDK does without one: an error with code 2008 (app not installed).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        // With no callback this stub does nothing, whereas the SDK still carries out the share.
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        listener.onStart(target);
        UMShareAPI.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(target, new Throwable(UMShareAPI.NOT_INSTALLED));
            }
        });
    }
}
