// Stands in for the AMap location SDK's LocationProviderProxy (com.amap.api.location): the
// provider names passed to LocationManagerProxy.requestLocationData.
package com.amap.api.location;

public class LocationProviderProxy {

    /** Network (cell and Wi-Fi) location. */
    public static final String AMapNetwork = "lbs";
    /** Satellite location. */
    public static final String GPS = "gps";
}
