// Stands in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch). The search goes to
// the place-search service (restapi.amap.com/v3/place/text, or /v3/place/around with a bound), which
// the backend replacement answers from its place data as {"code":200,"result":{"count":n,"pois":[...]}}.
// The listener is called on the main thread with rCode 0 on success, 27 when the service cannot be
// reached and 33 when it answers with an error.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PoiSearch {
    static final String SERVICE = "http://restapi.amap.com/v3/place/";
    private static final int CODE_OK = 0;
    private static final int CODE_NETWORK = 27;
    private static final int CODE_SERVICE = 33;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final String url = buildUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code;
                try {
                    JSONObject answer = new JSONObject(fetch(url));
                    if (answer.optInt("code") == 200) {
                        result = parse(answer.optJSONObject("result"));
                        code = CODE_OK;
                    } else {
                        code = CODE_SERVICE;
                    }
                } catch (Exception e) {
                    code = CODE_NETWORK;
                }
                final PoiResult found = result;
                final int rCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(found, rCode);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    private String buildUrl() {
        StringBuilder sb = new StringBuilder(SERVICE);
        sb.append(bound != null ? "around?" : "text?");
        sb.append("keywords=").append(enc(query.getQueryString()));
        sb.append("&types=").append(enc(query.getCategory()));
        sb.append("&city=").append(enc(query.getCity()));
        sb.append("&offset=").append(query.getPageSize());
        // The service counts pages from 1, the SDK from 0.
        sb.append("&page=").append(query.getPageNum() + 1);
        if (bound != null) {
            LatLonPoint c = bound.getCenter();
            sb.append("&location=").append(c.getLongitude()).append(",").append(c.getLatitude());
            sb.append("&radius=").append(bound.getRange());
        }
        return sb.toString();
    }

    private PoiResult parse(JSONObject result) {
        ArrayList<PoiItem> items = new ArrayList<PoiItem>();
        int count = 0;
        if (result != null) {
            count = result.optInt("count");
            JSONArray pois = result.optJSONArray("pois");
            for (int i = 0; pois != null && i < pois.length(); i++) {
                JSONObject p = pois.optJSONObject(i);
                items.add(new PoiItem(p.optString("id"),
                        new LatLonPoint(p.optDouble("lat"), p.optDouble("lng")),
                        p.optString("name"), p.optString("address")));
            }
        }
        int size = Math.max(query.getPageSize(), 1);
        return new PoiResult(query, items, (count + size - 1) / size);
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * This stub never calls this method, since it has no search by place id; AMap calls it
         * after searchPOIDetailAsyn.
         */
        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    /** What to search: keyword, category and city (each may be empty). */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum = 0;
        private int pageSize = 20;

        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.category = ctgr;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return same(queryString, q.queryString) && same(category, q.category)
                    && same(city, q.city) && pageNum == q.pageNum && pageSize == q.pageSize;
        }

        @Override
        public int hashCode() {
            return (String.valueOf(queryString) + "|" + category + "|" + city).hashCode() * 31
                    + pageNum * 7 + pageSize;
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    /** A circle around a point, radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
