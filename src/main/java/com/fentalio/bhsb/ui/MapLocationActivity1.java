/*
 * Shows a location on a map, either one passed in as a LocationMessage or the device's own
 * position. onCreate connects the map's location source to findLocation and keeps the listener the
 * map hands over. onLocationChanged then pushes each successful fix to that listener so the
 * my-location dot moves. With a "location" extra, the marker and camera go to the message's
 * coordinates and onCreate requests no fix; without one, onCreate calls findLocation.
 */
package com.fentalio.bhsb.ui;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;

import io.rong.message.LocationMessage;

public class MapLocationActivity1 extends BaseActivity implements AMapLocationListener {

    /**
     * Listener the map passes to activate; onLocationChanged forwards fixes to it, so it must be
     * set before the first fix arrives.
     */
    LocationSource.OnLocationChangedListener listener;

    @InjectView(R.id.linearLayout1)
    LinearLayout linearLayout1;

    private MapView mapView;

    private AMap aMap;

    private LocationManagerProxy mLocationManagerProxy;

    /**
     * Message read from the "location" extra; when it is non-null the screen shows that place
     * instead of locating the device.
     */
    private LocationMessage mMsg;

    /**
     * 移动地图视角
     */
    private void changeCamera(CameraUpdate update) {
        // Moves the view at once, without animation.
        aMap.moveCamera(update);
    }

    /**
     * The first findLocation call only sets this flag. The layer's first activate therefore
     * requests no fix; onCreate asks for it when no "location" extra is shown.
     */
    int locationRequestCount = 0;

    /**
     * Once the flag is set, each call creates the location manager on first use and requests a fix
     * that is delivered to onLocationChanged(AMapLocation).
     */
    public void findLocation() {
        // 第一次调用只做标记，不发起定位
        if (locationRequestCount == 0) {
            locationRequestCount = 1;
            return;
        }

        if (mLocationManagerProxy == null) {
            mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        }
        mLocationManagerProxy.requestLocationData(
                "lbs", -1, 15, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_map_location);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ButterKnife.inject(this);

        titleSet(R.string.title_map_location);

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();

        aMap.setLocationSource(new LocationSource() {

            @Override
            public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
                // The listener is stored before findLocation so that a fix from that request has
                // somewhere to go.
                listener = onLocationChangedListener;
                findLocation();
            }

            @Override
            public void deactivate() {
            }
        });// 设置定位资源

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.loc_blue));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位

        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // A single non-draggable marker, positioned only when a message is shown.
        Marker marker = aMap.addMarker(new MarkerOptions().draggable(false));


        // The extra is read as a parcelable LocationMessage.
        if (getIntent().hasExtra("location")) {
            mMsg = getIntent().getParcelableExtra("location");
        }


        if (mMsg != null) {
            // Showing a passed-in place hides linearLayout1 and centres the map on the message's
            // point at zoom 14.
            linearLayout1.setVisibility(View.GONE);
            marker.setPosition(new LatLng(mMsg.getLat(), mMsg.getLng()));
            changeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mMsg.getLat(), mMsg.getLng()), 14));
        } else {
            // With no message, the device position is looked up instead.
            findLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
        // Stops fix callbacks once the activity is destroyed.
        if (mLocationManagerProxy != null)
            mLocationManagerProxy.removeUpdates(this);
    }

    /**
     * Platform Location updates are ignored; only the AMapLocation overload acts.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Success requires a non-null exception object with error code 0; anything else shows the
        // failure message and leaves the dot unchanged.
        if (amapLocation != null && amapLocation.getAMapException() != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            MainApp.location = amapLocation;
            listener.onLocationChanged(amapLocation);
        } else {
            showMsg("定位失败！");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView gets each lifecycle step from the activity, here and in onResume,
        // onSaveInstanceState and onDestroy.
        mapView.onPause();

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }
}
