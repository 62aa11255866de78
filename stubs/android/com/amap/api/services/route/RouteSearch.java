// Stands in for the AMap search SDK (com.amap.api.services.route.RouteSearch). Routes are computed
// from the two points: the path runs along the street grid (first along the latitude of the start,
// then along the longitude of the end). Walking is refused beyond 100 km (rCode 3003) and buses
// run only inside a city (no path beyond 100 km). A missing point or a bus query without a city
// gives rCode 24 (invalid parameter). Listeners are called on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    static final int CODE_OK = 0;
    static final int CODE_INVALID_PARAMETER = 24;
    static final int CODE_TOO_FAR = 3003;
    static final double MAX_WALK_METRES = 100000;
    static final double MAX_BUS_METRES = 100000;

    private OnRouteSearchListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final FromAndTo ft = query.getFromAndTo();
        int code = CODE_OK;
        WalkRouteResult result = null;
        if (!valid(ft)) {
            code = CODE_INVALID_PARAMETER;
        } else if (distance(ft.getFrom(), ft.getTo()) > MAX_WALK_METRES) {
            code = CODE_TOO_FAR;
        } else {
            result = new WalkRouteResult(ft.getFrom(), ft.getTo(), Collections.singletonList(
                    new WalkPath(streetLine(ft))));
        }
        final WalkRouteResult r = result;
        final int c = code;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(r, c);
                }
            }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final FromAndTo ft = query.getFromAndTo();
        int code = CODE_OK;
        BusRouteResult result = null;
        if (!valid(ft) || query.getCity() == null || query.getCity().length() == 0) {
            code = CODE_INVALID_PARAMETER;
        } else {
            List<BusPath> paths = new ArrayList<BusPath>();
            if (distance(ft.getFrom(), ft.getTo()) <= MAX_BUS_METRES) {
                paths.add(new BusPath(streetLine(ft)));
            }
            result = new BusRouteResult(ft.getFrom(), ft.getTo(), paths);
        }
        final BusRouteResult r = result;
        final int c = code;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBusRouteSearched(r, c);
                }
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final FromAndTo ft = query.getFromAndTo();
        int code = CODE_OK;
        DriveRouteResult result = null;
        if (!valid(ft)) {
            code = CODE_INVALID_PARAMETER;
        } else {
            result = new DriveRouteResult(ft.getFrom(), ft.getTo(), Collections.singletonList(
                    new DrivePath(streetLine(ft))));
        }
        final DriveRouteResult r = result;
        final int c = code;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(r, c);
                }
            }
        });
    }

    private static boolean valid(FromAndTo ft) {
        return ft != null && ft.getFrom() != null && ft.getTo() != null;
    }

    private static List<LatLonPoint> streetLine(FromAndTo ft) {
        LatLonPoint corner = new LatLonPoint(ft.getFrom().getLatitude(), ft.getTo().getLongitude());
        return Arrays.asList(ft.getFrom(), corner, ft.getTo());
    }

    /** Great-circle distance in metres. */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude()))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * This stub ignores mode; AMap uses it to choose the walking strategy.
         */
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;

        /**
         * This stub ignores mode and nightFlag; in AMap they choose the bus strategy and whether
         * night buses are included.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public String getCity() {
            return city;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * This stub keeps only fromAndTo; AMap also uses mode as the driving strategy, routes
         * through passedByPoints and avoids avoidpolygons and avoidRoad.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }
}
