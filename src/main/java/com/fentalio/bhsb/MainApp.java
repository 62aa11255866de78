package com.fentalio.bhsb;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.util.DisplayMetrics;

import com.amap.api.location.AMapLocation;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.TypeUser;
import com.fentalio.bhsb.bean.User;
import com.fentalio.bhsb.ui.MapLocationActivity;
import com.fentalio.bhsb.ui.MapLocationActivity1;
import com.google.gson.reflect.TypeToken;

import java.io.File;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.LogUtils;
import util.NetworkUtils;
import util.ShareHelper;
import util.StringUtils;

/**
 * The application: the request queue, the logged-in user, the last location, screen size,
 * the server's app settings and event tracking.
 */
public class MainApp extends Application {

    /** The server's app settings; type is passed on as given (the splash asks for "0"). */
    static final String SETTINGS_URL = "http://api.service.example/message/app/setting/volume/get?type=%1$s";

    private static MainApp instance;

    /** The logged-in user, or null. */
    public static User user;
    /** The last location fix (WelcomeActivity, map screens). */
    public static AMapLocation location;
    public static int screenWidth;
    public static int screenHeight;
    public static String deviceId;
    public static int versionCode;
    /** Width the splash advert image is loaded at: the screen width. */
    public static int advertImageWidth;
    /** The model sign-up activity from the app settings (name and agreement page). */
    public static TypeUser activityInfo;
    /** Set when the server no longer accepts the saved login (a 403 answer); a login clears it. */
    public static boolean sessionInvalid;
    /** The chat's pending location request, answered by MapLocationActivity. */
    public static RongIM.LocationProvider.LocationCallback locationCallback;
    /** Set by PayActivity once an order is paid; read and cleared by MyOrderActivity. */
    public static boolean payFinished;
    /** The MyOrderActivity row whose order is being paid. */
    public static int paidOrderPosition;

    private RequestQueue requestQueue;

    public static MainApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();

        deviceId = NetworkUtils.getDeviceId(this);
        versionCode = NetworkUtils.getVersionCode(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        advertImageWidth = screenWidth;

        JPushInterface.init(this);
        ShareHelper.init();
        // 聊天里的"位置"：由 MapLocationActivity 选点后通过 locationCallback 回传
        RongIM.setLocationProvider(new RongIM.LocationProvider() {
            @Override
            public void onStartLocation(Context context, LocationCallback callback) {
                locationCallback = callback;
                context.startActivity(new Intent(context, MapLocationActivity.class));
            }
        });
        // 点开位置消息：在 MapLocationActivity1 里显示
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                if (message.getContent() instanceof LocationMessage) {
                    Intent intent = new Intent(context, MapLocationActivity1.class);
                    intent.putExtra("location", (LocationMessage) message.getContent());
                    context.startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        String personInfo = EventTracker.get("personInfo", "", this);
        if (!StringUtils.isEmpty(personInfo)) {
            user = JsonUtils.getInstance().fromJson(personInfo, User.class);
            if (user != null && !StringUtils.isEmpty(user.getAccess_token())) {
                HttpUtils.headers.put("access_token", user.getAccess_token());
            }
        }
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Fetches the server's app settings into prefs urlDesigner, urlShop, urlWork,
     * nearbyDesigner and {@link #activityInfo}.
     */
    public void setup(Context context, String type) {
        final Context app = context.getApplicationContext();
        HttpUtils.get(getRequestQueue(), String.format(SETTINGS_URL, type), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResultTO<AppSetting> vo = JsonUtils.getInstance().fromJson(response,
                        new TypeToken<ResultTO<AppSetting>>() {}.getType());
                if (vo != null && vo.getCode() == 200 && vo.getResult() != null) {
                    AppSetting setting = vo.getResult();
                    EventTracker.put("urlDesigner", setting.urlDesigner, app);
                    EventTracker.put("urlShop", setting.urlShop, app);
                    EventTracker.put("urlWork", setting.urlWork, app);
                    EventTracker.put("nearbyDesigner", setting.nearbyDesigner, app);
                    activityInfo = setting.activityInfo;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("app settings failed: " + error);
            }
        }, null, null);
    }

    /** Tracks an event of the logged-in user (or of nobody). */
    public void trackEvent(Context context, String eventId) {
        trackEvent(context, user == null ? "" : user.getId(), eventId, "");
    }

    /** Tracks an event: logged, and counted in prefs under "event_" + eventId. */
    public void trackEvent(Context context, String userId, String eventId, String label) {
        LogUtils.log("event " + eventId + " user=" + userId + " label=" + label);
        String key = "event_" + eventId;
        EventTracker.put(key, EventTracker.get(key, 0, context) + 1, context);
    }

    /** Reports an event with data: tracked, and the data kept in prefs under "report_" + event. */
    public void report(Context context, String userId, String event, String data) {
        trackEvent(context, userId, event, data);
        EventTracker.put("report_" + event, data, context);
    }

    /** The answer of the app settings request. */
    static class AppSetting {
        String urlDesigner;
        String urlShop;
        String urlWork;
        String nearbyDesigner;
        TypeUser activityInfo;
    }
}
