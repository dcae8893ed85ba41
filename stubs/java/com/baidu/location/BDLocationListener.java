// Stand-in for the Baidu location SDK's listener, as the app implements it.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
