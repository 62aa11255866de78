// Stands in for the AMap 3D map SDK (com.amap.api.maps.model.Polyline): a line drawn on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Points, color and width are fixed at creation here, unlike the SDK's Polyline, which has
 * setPoints, setColor and setWidth.
 */
public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private boolean removed;
    private final Runnable redraw;

    public Polyline(PolylineOptions options, Runnable redraw) {
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
        this.redraw = redraw;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        removed = true;
        redraw.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
