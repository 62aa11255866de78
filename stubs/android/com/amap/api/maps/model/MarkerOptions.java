// Stands in for the AMap 3D map SDK (com.amap.api.maps.model.MarkerOptions).
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * The title is dropped in this stub; AMap's MarkerOptions keeps it.
     */
    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
