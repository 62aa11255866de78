// Stands in for the AMap 3D map SDK (com.amap.api.maps.LocationSource): the app feeds the map's
// location layer through the listener it is handed in activate.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
