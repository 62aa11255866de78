// Stands in for the AMap 3D map SDK (com.amap.api.maps.MapView): a plain FrameLayout that draws the
// AMap model (route lines, markers, the location dot) over a flat background. No tiles.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * onCreate, onResume, onPause and onSaveInstanceState do nothing in this stub. The real
     * MapView needs onCreate before the map shows, and pauses and resumes its rendering in onPause
     * and onResume.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * This only switches the location layer off, which deactivates the location source. The real
     * view releases the whole map.
     */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        CameraPosition camera = map.getCameraPosition();
        double ppd = AMap.pixelsPerDegree(camera.zoom);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : map.getPolylines()) {
            if (line.isRemoved()) {
                continue;
            }
            List<LatLng> points = line.getPoints();
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(x(points.get(i - 1), camera, ppd), y(points.get(i - 1), camera, ppd),
                        x(points.get(i), camera, ppd), y(points.get(i), camera, ppd), paint);
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        float radius = 10 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMarkers()) {
            if (marker.isRemoved()) {
                continue;
            }
            if (marker.isPinnedToPixels()) {
                canvas.drawCircle(marker.getPixelX(), marker.getPixelY(), radius, paint);
            } else if (marker.getPosition() != null) {
                canvas.drawCircle(x(marker.getPosition(), camera, ppd), y(marker.getPosition(), camera, ppd),
                        radius, paint);
            }
        }

        Location me = map.getMyLocation();
        if (map.isMyLocationEnabled() && me != null) {
            LatLng here = new LatLng(me.getLatitude(), me.getLongitude());
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(x(here, camera, ppd), y(here, camera, ppd), radius * 0.8f, paint);
        }
    }

    private float x(LatLng p, CameraPosition camera, double ppd) {
        return (float) (getWidth() / 2.0 + (p.longitude - camera.target.longitude) * ppd);
    }

    private float y(LatLng p, CameraPosition camera, double ppd) {
        return (float) (getHeight() / 2.0 - (p.latitude - camera.target.latitude) * ppd);
    }
}
