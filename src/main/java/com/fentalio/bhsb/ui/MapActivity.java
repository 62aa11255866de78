/*
 * Shows a route on an AMap map from the user's located position to a shop whose address, city and
 * optional coordinates arrive as intent extras. onCreate sets up the map and route search and
 * starts location. The location callback fills in the start address and city. A chain of
 * asynchronous POI searches then turns the start address, and the end address when no coordinates
 * were given, into points. Once both points exist, searchRouteResult asks for a walk, bus or drive
 * route according to routeMode, and the matching callback draws the first path as an overlay. The
 * flags isSame, hasStart and hasEnd are shared across these callbacks and track which step a POI
 * result completes.
 */
package com.fentalio.bhsb.ui;

import util.StringUtils;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;

import java.util.List;

/**
 * 进入地图Activity
 *
 */
public class MapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,
        PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener {
    /**
     * Bound by ButterKnife.inject in onCreate; initView then routes clicks on all three labels to
     * onClick, which picks the route mode.
     */
    @InjectView(R.id.tv_bywalk)
    TextView tv_bywalk;// 步行
    @InjectView(R.id.tv_bybus)
    TextView tv_bybus;// 公交
    @InjectView(R.id.tv_bycar)
    TextView tv_bycar;// 驾车

    /**
     * Starts as the located address and is replaced by the title of the first POI found for it.
     */
    private String strStart;// 起点地址
    /**
     * Comes from the shopaddr extra and is replaced by the first matching POI title, or by
     * strStart when the shop search finds nothing; searchRouteResult does nothing while it is
     * empty.
     */
    private String strEnd;// 终点地址
    /**
     * Set on each good location fix; used as the bus query's city and in onClick's same-city
     * check.
     */
    private String city;// 我的城市
    private String shopcity;// 城市

    /**
     * Both queries are kept so onPoiSearched can compare a result's query with them by equals and
     * tell the start search from the end search.
     */
    private PoiSearch.Query startSearchQuery;// 起点地址
    private PoiSearch.Query endSearchQuery;// 终点地址

    private MapView mapView;
    private AMap aMap;
    private RouteSearch routeSearch;

    /**
     * Set by endSearchResult and cleared by searchRouteResult; while it is set, a result for the
     * start query is taken as the destination.
     */
    boolean isSame = false;// 是否起点终点是相同的
    /**
     * hasStart and hasEnd record which points POI searches have found since the last route
     * request; onPoiSearched reads them when a search returns no POIs.
     */
    boolean hasStart = false;// 是否起点有效
    boolean hasEnd = false;// 是否终点有效

    private int routeMode = 1;// 1：步行，2：公交，3：驾车

    private LatLonPoint startPoint = null;// 导航起点
    private LatLonPoint endPoint = null;// 导航终点
    /**
     * Shop coordinates from the intent, 0 when absent; the destination counts as known only when
     * both are positive, so lat 31.2 with lng 0 leaves endPoint null and forces an address search.
     */
    double lat = 0d;
    double lng = 0d;

    /**
     * Created once in findLocation and reused, so onDestroy can unregister this activity from the
     * same instance.
     */
    private LocationManagerProxy mLocationManagerProxy;

    private void initView() {
        tv_bywalk.setOnClickListener(this);
        tv_bybus.setOnClickListener(this);
        tv_bycar.setOnClickListener(this);
    }

    /**
     * 终点搜索
     */
    public void endSearchResult() {
        // Marks the start as settled, so a start-query result arriving after this point goes to
        // the destination branch of onPoiSearched.
        isSame = true;
        if (lat > 0d && lng > 0d) {
            // Coordinates came with the intent, so endPoint already exists and the route can be
            // requested directly.
            searchRouteResult();
        } else {
            // An empty shop city takes the user's city name, so the same-city check in onClick
            // lets the bus option through.
            if (StringUtils.isEmpty(shopcity)) {
                shopcity = city;
            }
            // The shop is looked up by address alone with empty type and city, on the first page
            // of up to ten results; onPoiSearched uses only the first hit.
            endSearchQuery = new PoiSearch.Query(strEnd, "", "");
            endSearchQuery.setPageNum(0);
            endSearchQuery.setPageSize(10);
            PoiSearch poiSearch = new PoiSearch(MapActivity.this, endSearchQuery);
            poiSearch.setOnPoiSearchListener(MapActivity.this);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * 开始定位
     */
    public void findLocation() {
        // The proxy is created and GPS enabled on the first call only; later calls, such as the
        // retry when a fix has no address, just request data again.
        if (mLocationManagerProxy == null) {
            mLocationManagerProxy = LocationManagerProxy.getInstance(this);
            mLocationManagerProxy.setGpsEnable(true);
        }
        // Registers this activity for AMapLocation callbacks; it stays registered until onDestroy.
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        try {
            // 0 is success; 27 and 32 get the network and key messages, and any other code is
            // shown with its value.
            if (rCode == 0) {
                if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                    BusPath busPath = result.getPaths().get(0);
                    // Clearing the map drops a route drawn in an earlier mode before the first
                    // returned path is drawn.
                    aMap.clear();
                    BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap, busPath,
                        result.getStartPos(), result.getTargetPos());
                    routeOverlay.removeFromMap();
                    routeOverlay.addToMap();
                    // Moves the camera so the whole route is visible.
                    routeOverlay.zoomToSpan();
                } else {
                    showMsg("对不起，没有搜索到相关数据！");
                }
            } else if (rCode == 27) {
                showMsg("搜索失败,请检查网络连接！");
            } else if (rCode == 32) {
                showMsg("搜索失败,系统Key错误！");
            } else {
                showMsg("未知错误，请稍后重试!错误码为" + rCode);
            }
        } catch (Exception e) {
            // An exception while drawing is only printed, so the screen keeps its previous state
            // and the user sees no message.
            System.out.println("设置路线异常");
        }
    }

    @Override
    public void onClick(View v) {
        // Every route starts at the user's position, so no route is asked for before it is known.
        if (startPoint == null) {
            showMsg("没有获取到您的位置");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_bywalk:
                routeMode = 1;
                searchRouteResult();
                break;
            case R.id.tv_bybus:
                // Bus routes are offered only when the located city's name equals the shop city's.
                if (city.equals(shopcity)) {
                    routeMode = 2;
                    searchRouteResult();
                } else {
                    showMsg("仅支持本市的公交路线");
                }
                break;
            case R.id.tv_bycar:
                routeMode = 3;
                searchRouteResult();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化AMap对象
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_map);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Injection must follow setContentView, because the three labels are looked up in the
        // inflated layout.
        ButterKnife.inject(this);
        titleSet(R.string.title_map);
        Intent intent = getIntent();
        if (intent != null) {
            strEnd = intent.getStringExtra("shopaddr");
            // Without a shop address there is nothing to route to, so the activity closes at once.
            if (StringUtils.isEmpty(strEnd)) {
                showMsg("没有获取到门店地址");
                finish();
                return;
            }
            shopcity = intent.getStringExtra("shopcity");
            if (StringUtils.isEmpty(shopcity)) {
                // A missing shop city becomes an empty string; endSearchResult later replaces it
                // with the located city when no coordinates were given.
                shopcity = "";
            }
            lat = intent.getDoubleExtra("lat", 0d);
            lng = intent.getDoubleExtra("lng", 0d);
            if (lat > 0d && lng > 0d) {
                endPoint = new LatLonPoint(lat, lng);
            }
            // 获取地图控件引用
            mapView = (MapView) findViewById(R.id.map);
            // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
            mapView.onCreate(savedInstanceState);
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            // Route results come back through this activity's walk, bus and drive callbacks.
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            initView();
            showProcessDialog(0);
            // Locating is the first step of the chain; every later search waits for
            // onLocationChanged.
            findLocation();
        } else {
            showMsg("没有获取到门店地址");
            finish();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mLocationManagerProxy != null) {
            // Stops location callbacks into the destroyed activity.
            mLocationManagerProxy.removeUpdates(this);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        try {
            // Same handling as the bus callback, except that an unknown code here closes the
            // screen.
            if (rCode == 0) {
                if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    aMap.clear();
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap,
                        drivePath, result.getStartPos(), result.getTargetPos());
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else {
                    showMsg("对不起，没有搜索到相关数据！");
                }
            } else if (rCode == 27) {
                showMsg("搜索失败,请检查网络连接！");
            } else if (rCode == 32) {
                showMsg("搜索失败,系统Key错误！");
            } else {
                showMsg("门店地址检索失败");
                finish();
            }
        } catch (Exception e) {
            System.out.println("设置路线异常");
        }
    }

    /**
     * Plain Android location updates are ignored; only AMapLocation fixes drive the flow.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix counts as good only when its exception object exists and reports code 0; a null
        // exception object is treated as a failure.
        if (location != null && location.getAMapException() != null
            && location.getAMapException().getErrorCode() == 0) {
            // Stored in MainApp's static field, where other code can read it.
            MainApp.location = location;
            strStart = location.getAddress();// 起点地址
            city = location.getCity();// 获取城市名称
            // A fix without an address cannot seed the start POI search, so location is requested
            // again until a fix has one.
            if (StringUtils.isEmpty(strStart)) {
                findLocation();
            } else {
                startSearchResult();
            }
        } else {
            showMsg("定位失败！");
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail itemDetail, int rCode) {
    }

    /**
     * POI查询
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getQuery() != null && result.getPois() != null
                && result.getPois().size() > 0) {
                // Comparing with the saved query objects tells which search this result answers.
                if (result.getQuery().equals(startSearchQuery)) {
                    List<PoiItem> poiItems = result.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Before endSearchResult runs this is the start point, and it triggers the
                        // destination step; after that, the same query's result is used as the
                        // destination and the route is requested.
                        if (!isSame) {
                            hasStart = true;
                            startPoint = poiItems.get(0).getLatLonPoint();// 导航起点
                            strStart = poiItems.get(0).getTitle();// 导航起点名称
                            endSearchResult();
                        } else {
                            hasEnd = true;
                            endPoint = poiItems.get(0).getLatLonPoint();// 导航终点
                            strEnd = poiItems.get(0).getTitle();
                            searchRouteResult();
                        }
                    }
                } else if (result.getQuery().equals(endSearchQuery)) {
                    // The first hit for the shop address becomes the destination, and the route is
                    // requested in the current mode.
                    List<PoiItem> poiItems = result.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        hasEnd = true;
                        endPoint = poiItems.get(0).getLatLonPoint();// 导航终点
                        strEnd = poiItems.get(0).getTitle();
                        searchRouteResult();
                    }
                }
            } else {
                // With no POIs found: if the start is known but the shop is not, the destination
                // falls back to the start point and title, giving a route from the start to
                // itself; with no start, the user is asked to retry.
                if (hasStart) {
                    if (!hasEnd) {
                        showMsg("门店地址搜索失败！");
                        endPoint = startPoint;// 导航终点
                        strEnd = strStart;
                        searchRouteResult();
                    }
                } else {
                    showMsg("搜索失败，请点击重试！");
                }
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
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        try {
            if (rCode == 0) {
                if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                    WalkPath walkPath = result.getPaths().get(0);
                    aMap.clear();
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath,
                        result.getStartPos(), result.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                } else {
                    showMsg("对不起，没有搜索到相关数据！");
                }
            } else if (rCode == 27) {
                showMsg("搜索失败,请检查网络连接！");
            } else if (rCode == 32) {
                showMsg("搜索失败,系统Key错误！");
            } else {
                // Any other code is treated as the walk being too far, and the same points are
                // searched again as a drive.
                showMsg("距离太远，不支持步行路线");
                routeMode = 3;
                searchRouteResult();
            }
        } catch (Exception e) {
            System.out.println("设置路线异常");
        }
    }

    /**
     * 路径计算
     */
    public void searchRouteResult() {
        // A route needs both a destination point and a name; without either, the call does
        // nothing.
        if (endPoint != null && !StringUtils.isEmpty(strEnd)) {
            // Clearing the three flags lets the next POI result begin a fresh start/end sequence.
            isSame = false;
            hasStart = false;
            hasEnd = false;
            serverComplete();
            // Every mode uses the same from/to pair, and its result arrives later on the matching
            // route callback.
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

            /**
             * mode - 步行路径的计算模式
             */
            if (routeMode == 1) {
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
                routeSearch.calculateWalkRouteAsyn(query);
            } else if (routeMode == 2) {
                /**
                 * 公交路径规划参数类 mode - 公交路径的计算模式。 取值如下： 0时间短，1费用低，2换乘少，3步行距离短
                 * city - 计算路线的城市 nightFlag - 计算路径时，是否包括夜班车 1 - 包括 0 - 不包括
                 */
                RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 3, city, 0);
                // Mode 3 favours the shortest walking distance, and night buses are excluded. The
                // city is the located city's name.
                routeSearch.calculateBusRouteAsyn(query);
            } else {
                /**
                 * 驾车路径规划参数类 mode - 驾车路径的计算模式。 取值如下： 0单路径，1距离较短， 2 不走快速路， 3方案较优
                 * 4躲避拥堵 passByPointList - 途经点 avoidOrbidSet - 避让区域 avoidRoad - 避让道路
                 */
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                routeSearch.calculateDriveRouteAsyn(query);
            }
        }
    }

    /**
     * POI搜索
     */
    public void startSearchResult() {
        // If a start point is already known, its POI search is skipped and the chain moves
        // straight to the destination.
        if (startPoint != null && !StringUtils.isEmpty(strStart)) {
            endSearchResult();
        } else {
            // Otherwise the located address is searched on the first page of up to ten results;
            // onPoiSearched takes the first hit as startPoint.
            startSearchQuery = new PoiSearch.Query(strStart, "", "");
            startSearchQuery.setPageNum(0);
            startSearchQuery.setPageSize(10);
            PoiSearch poiSearch = new PoiSearch(MapActivity.this, startSearchQuery);
            poiSearch.setOnPoiSearchListener(MapActivity.this);
            poiSearch.searchPOIAsyn();
        }
    }

}
