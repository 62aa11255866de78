// Stands in for the AMap search SDK (com.amap.api.services.route.Path): one planned route. The
// stand-in keeps the route as a list of points (getPolyline) instead of the SDK's steps.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class Path {
    private final List<LatLonPoint> polyline;

    Path(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
