// Stands in for the AMap location SDK 1.x's LocationManagerProxy (com.amap.api.location). The
// device here is plain: it answers a position fixed by settings, read from the system properties
// amap.latitude, amap.longitude, amap.province, amap.city, amap.district, amap.adcode,
// amap.citycode, amap.address and amap.errorCode (0 = success), by default a fix in Shanghai.
// Fixes are delivered to the listener on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();
    private boolean gpsEnable;

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** With GPS enabled, fixes asked of the network provider may come from the GPS provider. */
    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    /**
     * Asks for fixes from the provider (LocationProviderProxy.AMapNetwork or GPS). A minTime of
     * -1 (or 0) asks for one fix; a positive minTime for a fix every minTime ms (1 s at least)
     * until removeUpdates. minDistance is not used: the position does not move.
     */
    public void requestLocationData(final String provider, final long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable fix = new Runnable() {
            @Override
            public void run() {
                if (minTime > 0) {
                    handler.postDelayed(this, Math.max(minTime, 1000));
                } else {
                    requests.remove(listener);
                }
                listener.onLocationChanged(currentFix(gpsEnable ? LocationProviderProxy.GPS : provider));
            }
        };
        requests.put(listener, fix);
        handler.post(fix);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable fix = requests.remove(listener);
        if (fix != null) {
            handler.removeCallbacks(fix);
        }
    }

    /** The fix the settings describe. */
    static AMapLocation currentFix(String provider) {
        AMapLocation location = new AMapLocation(provider);
        int errorCode = Integer.parseInt(System.getProperty("amap.errorCode", "0"));
        if (errorCode != 0) {
            location.setAMapException(new AMapException(errorCode, "定位失败"));
            return location;
        }
        location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "31.23")));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "121.47")));
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.setProvince(System.getProperty("amap.province", "上海市"));
        location.setCity(System.getProperty("amap.city", "上海市"));
        location.setDistrict(System.getProperty("amap.district", "黄浦区"));
        location.setAdCode(System.getProperty("amap.adcode", "310101"));
        location.setCityCode(System.getProperty("amap.citycode", "021"));
        location.setAddress(System.getProperty("amap.address", "上海市黄浦区人民大道200号"));
        return location;
    }
}
