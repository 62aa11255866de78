/*
 * Lets the user pick a nearby place and send it as a chat location message. onCreate sets up the
 * map, a marker fixed to the screen and the place list, and then findLocation asks AMap for a fix.
 * A successful fix stores the city code and runs startSearchResult, and every finished camera move
 * runs the search again at the new map centre. onPoiSearched refills the list and builds the
 * outgoing message from the first place, while tapping a row rebuilds it from that place through
 * creatLocMsg. The send menu item hands the built message to the shared MainApp.locationCallback
 * and closes the screen.
 */
package com.fentalio.bhsb.ui;

import util.StringUtils;

import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.LocationAdapter;

import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * Holds the places from the latest search; its selected position marks the row the user last
     * tapped.
     */
    LocationAdapter locationAdapter;

    @InjectView(R.id.lv_list)
    ListView lv_list;

    private MapView mapView;

    private AMap aMap;

    private LocationManagerProxy mLocationManagerProxy;

    /**
     * The message the send item delivers; it is null until a search succeeds or a row is tapped,
     * and each creatLocMsg call replaces it.
     */
    private LocationMessage mMsg;

    /**
     * City code from the last successful fix, used to scope every place search; it stays null
     * until such a fix arrives.
     */
    private String cityCode;

    /**
     * Builds mMsg from a place. The image URL parameters put longitude before latitude (for
     * example 116.4,39.9), while LocationMessage.obtain takes latitude first, so the two orders
     * must not be swapped.
     */
    final void creatLocMsg(PoiItem item) {
        LatLonPoint latLonPoint = item.getLatLonPoint();
        // 高德静态地图，作为位置消息的缩略图
        String imgUrl = "http://restapi.amap.com/v3/staticmap";
        Uri uri = Uri.parse(imgUrl).buildUpon()
                .appendQueryParameter("key", "YOUR_AMAP_KEY")
                .appendQueryParameter("size", "350*200")
                .appendQueryParameter("zoom", "14")
                .appendQueryParameter("markers", "mid,,:" + latLonPoint.getLongitude() + "," + latLonPoint.getLatitude())
                .appendQueryParameter("location", latLonPoint.getLongitude() + "," + latLonPoint.getLatitude())
                .build();

        mMsg = LocationMessage.obtain(latLonPoint.getLatitude(), latLonPoint.getLongitude(), item.getTitle(), uri);
    }

    /**
     * Creates the location manager on the first call and reuses it afterwards, then requests a fix
     * that is delivered to onLocationChanged(AMapLocation); onDestroy removes this listener.
     */
    public void findLocation() {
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

        // Map setup runs only while aMap is unset, so the listeners and the single marker are
        // attached once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));

            aMap.setLocationSource(new LocationSource() {
                @Override
                public void activate(OnLocationChangedListener onLocationChangedListener) {
                    // The location layer gets the fix cached in MainApp.location rather than a new
                    // request; the fresh fix comes from findLocation at the end of onCreate.
                    onLocationChangedListener.onLocationChanged(MainApp.location);
                }

                @Override
                public void deactivate() {

                }
            });// 设置定位资源

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.loc_blue));// 设置小蓝点的图标
            myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
            aMap.setMyLocationStyle(myLocationStyle);

            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // Each finished pan or zoom searches around the new map centre, so the list
                    // follows wherever the user drags the map.
                    startSearchResult(cameraPosition.target.latitude, cameraPosition.target.longitude);
                }
            });

            // The marker is placed by screen pixels rather than by coordinates, so it stays in
            // place while the map moves under it.
            Marker marker = aMap.addMarker(new MarkerOptions());
            // The marker is set by screen pixels: horizontally centered, with y at a quarter of
            // the screen height minus dp2px(48). Example: a height of 1920 with dp2px returning
            // 144 gives y = 444.
            marker.setPositionByPixels(MainApp.screenWidth / 2,(MainApp.screenHeight - StringUtils.dp2px(this, 48))/ 4);
        }


        // The list starts empty; onPoiSearched fills it.
        locationAdapter = new LocationAdapter(this, R.layout.location_item, new ArrayList<PoiItem>(), 0);
        lv_list.setAdapter(locationAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // Rows hold PoiItem objects, so the tapped row is highlighted and its place
                // becomes the message to send.
                PoiItem item = (PoiItem) adapterView.getItemAtPosition(position);
                if (item != null) {
                    locationAdapter.setSelectedPosition(position);
                    creatLocMsg(item);
                }
            }
        });
        // The fix is requested last, after the adapter exists, because a successful fix leads to
        // onPoiSearched writing into locationAdapter.
        findLocation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_one, menu);
        // Reuses the shared one-item menu and retitles its first item as the send action.
        menu.getItem(0).setTitle("发送");
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed together with the activity.
        if (mapView != null)
            mapView.onDestroy();
        // Stops location callbacks so no fix reaches this activity after it is destroyed.
        if (mLocationManagerProxy != null)
            mLocationManagerProxy.removeUpdates(this);
    }

    /**
     * Plain platform Location updates are ignored; fixes are handled by the AMapLocation overload
     * below.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix counts as successful only when its exception object exists and reports error code
        // 0; a null fix or any other code shows the failure message.
        if (amapLocation != null && amapLocation.getAMapException() != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            MainApp.location = amapLocation;
            cityCode = amapLocation.getCityCode();
            // A fix without a city code is not used for searching, and another fix is requested
            // instead, until one carries a code or fails.
            if (StringUtils.isEmpty(cityCode)){
                findLocation();
            } else {
                startSearchResult(amapLocation.getLatitude(), amapLocation.getLongitude());
            }
        } else {
            showMsg("定位失败！");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_one:
                // Sending needs a built message. On success the callback is cleared after one use
                // and the screen closes; otherwise the failure is reported and the screen stays
                // open.
                if (mMsg != null) {
                    MainApp.locationCallback.onSuccess(mMsg);
                    MainApp.locationCallback = null;
                    finish();
                } else {
                    MainApp.locationCallback.onFailure("定位失败");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView is told of each lifecycle step (pause here, plus resume, save and destroy) so
        // its rendering and state follow the activity.
        mapView.onPause();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // rCode 0 is success, 27 and 32 each get their own message, and any other code is shown
        // with its number.
        if (rCode == 0) {
            // A successful search with no places shows the retry message and leaves the previous
            // list in place.
            if (poiResult != null && poiResult.getQuery() != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                List<PoiItem> mPois = poiResult.getPois();
                if (mPois != null && mPois.size() > 0) {
                    // Clearing before adding replaces the list instead of appending to it, and the
                    // first place becomes the default message, so send works without a tap.
                    locationAdapter.clear();
                    locationAdapter.addAll(mPois);
                    creatLocMsg(mPois.get(0));
                }

            } else {
                showMsg("搜索失败，请点击重试！");
            }
        } else if (rCode == 27) {
            showMsg("搜索失败,请检查网络连接！");
        } else if (rCode == 32) {
            showMsg("搜索失败,系统Key错误！");
        } else {
            showMsg("未知错误，请稍后重试!错误码为" + rCode);
        }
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

    public void startSearchResult(double lat, double lng) {
        // Searches with an empty keyword in one fixed type category within cityCode, asking only
        // for the first page of 10 results.
        PoiSearch.Query query = new PoiSearch.Query("", "地名地址信息", cityCode);
        query.setPageSize(10);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);

        // A bound is set only when both coordinates exceed 0.1, so a zero position searches
        // without one. Example: 39.9, 116.4 gets a circle of radius 500 around it, while 0.0, 0.0
        // gets none.
        if (lat > 0.1 && lng > 0.1) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 500));
        }

        poiSearch.setOnPoiSearchListener(this);
        // Results arrive asynchronously in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }
}
