// Stand-in for the Umeng share SDK's options: the stand-in authorises on every user-info request
// anyway, so the option is only taken.
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
    }
}
