/*
 * Turns a Baidu location result into a city name and passes it to an optional callback.
 */
package cn.taltatra.elearns.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class CityLocationListener implements BDLocationListener {
    private LocationCallback callback;

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only GPS and network fixes supply a city; any other location type reports this empty
        // string, and the callback still fires.
        String city = "";
        if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
            city = location.getCity();
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
            city = location.getCity();
        }
        // With no callback set, the result is dropped.
        if (callback != null) {
            callback.onCityReceived(city);
        }
    }

    public interface LocationCallback {
        void onCityReceived(String city);
    }
}
