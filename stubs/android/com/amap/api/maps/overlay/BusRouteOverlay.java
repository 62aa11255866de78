// Stands in for the AMap 3D map SDK (com.amap.api.maps.overlay.BusRouteOverlay): a bus route, blue.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

public class BusRouteOverlay extends RouteOverlay {
    public BusRouteOverlay(Context context, AMap aMap, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, path, start, end, 0xFF1E88E5);
    }
}
