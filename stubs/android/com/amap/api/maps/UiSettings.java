// Stands in for the AMap 3D map SDK (com.amap.api.maps.UiSettings).
package com.amap.api.maps;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
