// Stands in for the AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptor): an icon for the map.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
}
