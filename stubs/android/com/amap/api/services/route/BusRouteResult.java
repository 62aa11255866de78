// Stands in for the AMap search SDK (com.amap.api.services.route.BusRouteResult).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusRouteResult extends RouteResult {
    private final List<BusPath> paths;

    BusRouteResult(LatLonPoint start, LatLonPoint target, List<BusPath> paths) {
        super(start, target);
        this.paths = paths;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
