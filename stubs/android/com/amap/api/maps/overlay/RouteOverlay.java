// Stands in for the AMap 3D map SDK (com.amap.api.maps.overlay.RouteOverlay): draws one route path on
// an AMap as a line with a start and an end marker, removes it again, and fits the camera to it.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay {
    protected final AMap mAMap;
    protected final LatLonPoint startPoint;
    protected final LatLonPoint endPoint;
    private final Path path;
    private final int color;
    private final List<Marker> markers = new ArrayList<Marker>();
    private Polyline line;

    RouteOverlay(Context context, AMap aMap, Path path, LatLonPoint start, LatLonPoint end, int color) {
        this.mAMap = aMap;
        this.path = path;
        this.startPoint = start;
        this.endPoint = end;
        this.color = color;
    }

    public void addToMap() {
        PolylineOptions options = new PolylineOptions().color(color).width(12f);
        for (LatLonPoint p : path.getPolyline()) {
            options.add(toLatLng(p));
        }
        line = mAMap.addPolyline(options);
        markers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(startPoint)).title("起点")));
        markers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(endPoint)).title("终点")));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(toLatLng(startPoint));
        b.include(toLatLng(endPoint));
        for (LatLonPoint p : path.getPolyline()) {
            b.include(toLatLng(p));
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
    }

    static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
