// Stand-in for the Baidu location SDK's client. It has no positioning: a fix names the city that
// the system property "elearns.location.city" gives; without it every fix fails (TypeServerError).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    // A fix is delivered on the main thread after start, then again each scan span (1000 ms or
    // more) while the client runs.
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            String city = System.getProperty("elearns.location.city");
            BDLocation location = TextUtils.isEmpty(city)
                    ? new BDLocation(BDLocation.TypeServerError, null)
                    : new BDLocation(BDLocation.TypeNetWorkLocation, option.needAddress ? city : null);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored in this stub, whereas the SDK's client needs it to reach its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }
}
