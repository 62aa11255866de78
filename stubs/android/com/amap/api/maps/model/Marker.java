// Stands in for the AMap 3D map SDK (com.amap.api.maps.model.Marker): a point drawn on the map,
// either at a position or fixed at screen pixels.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private int pixelX = -1, pixelY = -1;
    private boolean removed;
    private final Runnable redraw;

    public Marker(MarkerOptions options, Runnable redraw) {
        this.position = options.getPosition();
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixelX = this.pixelY = -1;
        redraw.run();
    }

    /** Pins the marker to a point of the map view, in pixels. */
    public void setPositionByPixels(int x, int y) {
        this.pixelX = x;
        this.pixelY = y;
        redraw.run();
    }

    public boolean isPinnedToPixels() {
        return pixelX >= 0 && pixelY >= 0;
    }

    public int getPixelX() {
        return pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }

    public void remove() {
        removed = true;
        redraw.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
