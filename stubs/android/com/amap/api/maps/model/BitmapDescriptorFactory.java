// Stands in for the AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptorFactory).
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
