/*
 * Wraps the Umeng share SDK in one lazily created instance. The first call to getInstance builds
 * the UMShareAPI handle, registers the WeChat, Sina Weibo and QQ Zone credentials, turns SDK
 * logging off and installs a share config. share publishes a web link to one platform, and
 * fetchOAuthInfo fetches the user's profile from a platform. Both report outcomes with toasts on
 * the given activity. Both send errors through handleAppNotInstalledError first, so a message
 * containing 2008 gets a platform-specific toast instead of the generic failure toast.
 */
package cn.taltatra.elearns.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.ShareBean;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class SocialShareManager {

    /**
     * Created once per process, and it keeps the UMShareAPI taken from the first context passed
     * in.
     */
    private static SocialShareManager mInstance;
    private UMShareAPI shareApi;

    private SocialShareManager(Context context){
        shareApi = UMShareAPI.get(context);
        initPlatforms();
        // These are static SDK flags, so they apply to the whole process, not just this instance.
        Config.DEBUG = false;
        Log.LOG = false;
        //多次请求用户信息，调用第三方平台登录授权
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
    }

    /**
     * Only the first caller's context is used; later calls get the same instance and their
     * argument is ignored.
     */
    public static SocialShareManager getInstance(Context context) {
        if(mInstance == null){
            mInstance = new SocialShareManager(context);
        }

        return mInstance;
    }

    /**
     * Platform keys have to be registered before a share or auth for that platform starts. The
     * constructor calls this before any share or fetch can run.
     */
    private void initPlatforms() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    //处理应用未安装的情况
    private boolean handleAppNotInstalledError(Activity activity, SHARE_MEDIA share_media, Throwable throwable) {
        // Returns true only when it has shown its own toast, and callers show their generic
        // failure toast only on false. A null throwable or null message also gives false.
        if (throwable != null) {
            String message = throwable.getMessage();
            if (message != null && message.contains("2008")) {
                String name;
                // Both WeChat targets share one message, and any platform other than WEIXIN,
                // WEIXIN_CIRCLE or QQ gets the generic text.
                switch (share_media) {
                    case WEIXIN:
                    case WEIXIN_CIRCLE:
                        name = "未安装微信";
                        break;
                    case QQ:
                        name = "未安装QQ";
                        break;
                    default:
                        name = "未安装应用";
                        break;
                }
                Toast.makeText(activity, name, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    public void share(final Activity activity, ShareBean shareBean, SHARE_MEDIA type) {
        // Without a link there is nothing to share, so a null bean or empty URL returns quietly
        // with no toast.
        if (shareBean == null || TextUtils.isEmpty(shareBean.getUrl())) {
            return;
        }
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(type);
        UMWeb web = new UMWeb(shareBean.getUrl());
        web.setTitle(shareBean.getTitle());//标题
        web.setDescription(shareBean.getDescription());//描述
        String logo = shareBean.getLogo();
        // The thumbnail is optional; with no logo the link is shared without an image.
        if (!TextUtils.isEmpty(logo)) {
            web.setThumb(new UMImage(activity, logo));  //logo类型为String
        }
        shareAction.withMedia(web);
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (!handleAppNotInstalledError(activity, share_media, throwable)) {
                    Toast.makeText(activity, R.string.share_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(activity, R.string.share_cancel, Toast.LENGTH_SHORT).show();
            }
        });
        // Nothing is returned. The outcome arrives later through the listener above, which shows
        // success, failure or cancel as a toast.
        shareAction.share();
    }

    //获取第三方平台的授权信息
    public void fetchOAuthInfo(Activity activity, SHARE_MEDIA share_media, final OAuthCallback callback) {
        // Only onComplete reaches the caller, with the map converted by OAuthInfo.fromMap. Errors
        // and cancels are handled here with toasts, and the callback never hears of them.
        shareApi.getPlatformInfo(activity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A null callback is allowed and simply drops the result.
                if (callback != null) {
                    callback.onComplete(share_media, i, OAuthInfo.fromMap(map));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (!handleAppNotInstalledError(activity, share_media, throwable)) {
                    Toast.makeText(activity, R.string.oauth_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(activity, R.string.oauth_cancle, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Called only on success, with the platform, the SDK's action code and the parsed info.
     */
    public interface OAuthCallback {

        void onComplete(SHARE_MEDIA platform, int action, OAuthInfo oAuthInfo);
    }
}
