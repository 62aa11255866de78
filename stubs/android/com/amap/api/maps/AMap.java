// Stands in for the AMap 3D map SDK (com.amap.api.maps.AMap): the map model behind a MapView. It keeps
// the camera, markers, lines and the location layer; MapView draws them plainly.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    /** Shows the position once and moves the camera to the first fix. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable redraw;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private Location myLocation;
    private boolean cameraMovedToLocation;
    private OnCameraChangeListener cameraChangeListener;

    private final LocationSource.OnLocationChangedListener locationLayer =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location == null || !myLocationEnabled) {
                        return;
                    }
                    myLocation = location;
                    LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
                    if (myLocationType == LOCATION_TYPE_LOCATE && !cameraMovedToLocation) {
                        cameraMovedToLocation = true;
                        moveCamera(CameraUpdateFactory.newLatLngZoom(here, camera.zoom));
                    } else {
                        redraw.run();
                    }
                }
            };

    AMap(MapView mapView) {
        this.mapView = mapView;
        this.redraw = new Runnable() {
            @Override
            public void run() {
                AMap.this.mapView.postInvalidate();
            }
        };
    }

    /** Removes every marker and line; the location layer stays. */
    public void clear() {
        markers.clear();
        polylines.clear();
        redraw.run();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, redraw);
        polylines.add(line);
        redraw.run();
        return line;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            camera = fit(update.bounds, update.padding);
        } else {
            LatLng target = update.target != null ? update.target : camera.target;
            camera = new CameraPosition(target, clampZoom(update.zoom));
        }
        redraw.run();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    /**
     * The style is ignored in this stub and only a redraw is asked for. The real map applies the
     * style's icon and colours to the location layer.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        redraw.run();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Turning the layer on activates the location source, turning it off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationLayer);
            } else {
                locationSource.deactivate();
            }
        }
        redraw.run();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationType(int type) {
        this.myLocationType = type;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    List<Polyline> getPolylines() {
        return polylines;
    }

    /** Screen pixels per degree at a zoom level: 256 pixels hold the whole world at zoom 0. */
    static double pixelsPerDegree(float zoom) {
        return 256.0 * Math.pow(2, zoom) / 360.0;
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /**
     * Where the view is not laid out yet, the screen size stands in for the view size. The 1e-6
     * floors keep a single-point box from dividing by zero, and the usable size of at least 1
     * pixel keeps a large padding from giving a negative or zero scale.
     */
    private CameraPosition fit(LatLngBounds bounds, int padding) {
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        int width = mapView.getWidth() > 0 ? mapView.getWidth()
                : mapView.getResources().getDisplayMetrics().widthPixels;
        int height = mapView.getHeight() > 0 ? mapView.getHeight()
                : mapView.getResources().getDisplayMetrics().heightPixels;
        double spanLat = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
        double spanLng = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
        double usableW = Math.max(width - 2 * padding, 1);
        double usableH = Math.max(height - 2 * padding, 1);
        double ppd = Math.min(usableW / spanLng, usableH / spanLat);
        float zoom = (float) (Math.log(ppd * 360.0 / 256.0) / Math.log(2));
        return new CameraPosition(center, clampZoom(zoom));
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
