// Stands in for the AMap 3D map SDK (com.amap.api.maps.overlay.DrivingRouteOverlay): a driving route, orange.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay extends RouteOverlay {
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, path, start, end, 0xFFFB8C00);
    }
}
