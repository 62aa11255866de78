// Stands in for the AMap location SDK's AMapLocationListener (com.amap.api.location): receives
// the fixes that LocationManagerProxy delivers.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
