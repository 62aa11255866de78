/*
 * Runs the startup screen, which shows either a four-page guide or a splash and then opens
 * MainActivity. onCreate starts a location request, clears stored chat values and uploads device
 * details. If the stored currentVersion matches MainApp.versionCode, it auto-logs in and calls
 * goMain after two seconds; otherwise it builds guide pages and waits for btn_start. goMain
 * fetches an advert and starts a timer, and a loaded advert image starts a second timer.
 * MainActivity opens only when the three flags beforeAdv, isAdving and lookingAdv are all false;
 * tapping the advert sets lookingAdv, so onResume opens MainActivity instead.
 */
package com.fentalio.bhsb.ui;

import util.EventTracker;
import util.HttpUtils;
import util.ImManager;
import util.ImageLoader;
import util.JsonUtils;
import util.NetworkUtils;
import util.StringUtils;
import util.ToastUtils;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.reflect.TypeToken;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Callback;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Advert;
import com.fentalio.bhsb.bean.Comment;
import com.fentalio.bhsb.bean.Device;
import com.fentalio.bhsb.bean.Region;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity implements AMapLocationListener {
    @InjectView(R.id.rl_guide)
    RelativeLayout rl_guide;
    @InjectView(R.id.rl_show)
    RelativeLayout rl_show;
    @InjectView(R.id.btn_start)
    Button btn_start;
    @InjectView(R.id.adv_pager)
    ViewPager viewPager;
    @InjectView(R.id.viewGroup)
    ViewGroup group;
    @InjectView(R.id.iv_adv)
    ImageView iv_adv;

    /**
     * Guide pages, one wrapped image per entry of imgs. They are built only on the guide path, and
     * GuidePageAdapter reads them.
     */
    private ArrayList<View> pageViews;

    /**
     * Drawable ids of the four guide images, filled in onCreate. Their count sets the number of
     * pages and dots.
     */
    private int[] imgs = new int[4];

    /**
     * Page dots, where index i belongs to page i, so onPageSelected can use the page position as
     * an index.
     */
    private ImageView[] imageViews;
    /**
     * beforeAdv is cleared by the checkGoIn(1) timer. isAdving is set when the advert image loads
     * and is cleared by the checkGoIn(2) timer. lookingAdv is set when the advert is tapped and is
     * not cleared anywhere in this class.
     */
    boolean beforeAdv = true;
    boolean isAdving = false;
    boolean lookingAdv = false;
    /**
     * First advert of the latest list, read later by the iv_adv click listener.
     */
    static Advert advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_welcome);
        getSupportActionBar().hide();
        // Must come before initView and any view access, because the view fields are null until
        // they are injected.
        ButterKnife.inject(this);

        requestLocation();
        // Resets the stored chat token and unread count. autoLogin and getLatestComments write
        // fresh values only if their requests succeed.
        EventTracker.put("rongyun_token", "", this);
        EventTracker.put("consult_unread", 0, this);

        imgs[0] = R.drawable.a1;
        imgs[1] = R.drawable.a2;
        imgs[2] = R.drawable.a3;
        imgs[3] = R.drawable.a4;

        // Registers the btn_start and iv_adv listeners, so it needs the injected views.
        initView();

        MainApp.getInstance().setup(this, "0");
        // A missing stored version reads as 0. btn_start stores the current version, so later
        // launches of the same version take this splash branch.
        if (EventTracker.get("currentVersion", 0, this) == MainApp.versionCode) {
            rl_guide.setVisibility(View.GONE);
            rl_show.setVisibility(View.VISIBLE);
            autoLogin();
            // Only onFinish matters: two seconds after creation it calls goMain. The one-second
            // ticks do nothing.
            new CountDownTimer(2000, 1000) {

                @Override
                public void onTick(long arg0) {

                }

                @Override
                public void onFinish() {
                    goMain();
                }
            }.start();
        } else {
            rl_guide.setVisibility(View.VISIBLE);
            rl_show.setVisibility(View.GONE);
            pageViews = new ArrayList<View>();

            //这里给 pageViews 增加控件
            for (int i = 0; i < imgs.length; ++i) {
                ImageView imageView = new ImageView(this);
                imageView.setPadding(80, 120, 80, 250);
                imageView.setImageResource(imgs[i]);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                LinearLayout ll=new LinearLayout(this);
                ll.setBackgroundResource(R.color.bg_system);
                ll.setGravity(Gravity.CENTER);
                ll.addView(imageView);


                pageViews.add(ll);
            }

            // One 20x20 dot per page. Dot 0 starts focused to match the pager's first page.
            imageViews = new ImageView[pageViews.size()];
            for (int i = 0; i < pageViews.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
                imageView.setPadding(20, 0, 20, 0);
                imageViews[i] = imageView;

                if (i == 0) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.page_indicator);
                }

                group.addView(imageViews[i]);
                // Marks the device as not uploaded on the guide path. uploadDevice sets the flag
                // to true after a 200 reply.
                EventTracker.put("deviceUploaded", false, getApplicationContext());
            }

            GuidePageAdapter adapter = new GuidePageAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        }
        // Runs on both the splash path and the guide path.
        uploadDevice();
    }

    /**
     * Each call waits two seconds and then clears one flag: t == 1 clears beforeAdv, and any other
     * value clears isAdving. Example: goMain calls checkGoIn(1) at 0 s, and the advert image loads
     * at 1 s, which calls checkGoIn(2). At 2 s beforeAdv clears, but isAdving is still true, so
     * nothing opens. At 3 s isAdving clears and MainActivity opens. With no advert image, isAdving
     * stays false and the first timer opens MainActivity at 2 s.
     */
    final void checkGoIn(final int t) {
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long p1) {

            }

            @Override
            public void onFinish() {
                if (t == 1) {
                    beforeAdv = false;
                } else {
                    isAdving = false;
                }
                // The isFinishing check stops a second launch once onResume or an earlier timer
                // has already finished this activity.
                if (!beforeAdv && !isAdving && !lookingAdv && !isFinishing()) {
                    ToastUtils.startActivity(WelcomeActivity.this, MainActivity.class);
                    WelcomeActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    WelcomeActivity.this.finish();
                }
            }
        }.start();
    }
    private void autoLogin(){
        // Extras "mobile" and "password" in the launch intent take precedence over the stored
        // login. If either value is empty, no request is sent.
        String mobile=getIntent().hasExtra("mobile")?getIntent().getStringExtra("mobile"):EventTracker.get("login_username","",this);
        String password=getIntent().hasExtra("password")?getIntent().getStringExtra("password"):EventTracker.get("login_password","",this);
        if(StringUtils.isEmpty(mobile) || StringUtils.isEmpty(password)){
            return;
        }
        String url = "https://api.service.example/user/open/login";
        Map<String, String> params=new HashMap<>();
        params.put("mobile",mobile);
        params.put("password",password);
        params.put("product", "volume");
        HttpUtils.post(MainApp.getInstance().getRequestQueue(),url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type type = new TypeToken<ResultTO<User>>() {
                }.getType();
                ResultTO<User> vo = JsonUtils.getInstance().fromJson(response, type);
                // On code 200 the user is kept in MainApp and in storage, and the access token is
                // added to the shared HttpUtils headers for later requests. It then connects the
                // chat session and fetches comments. Any other code clears the user. Network
                // errors are ignored.
                if (200 == vo.getCode()) {
                    MainApp.user = vo.getResult();
                    EventTracker.put("personInfo", JsonUtils.getInstance().getGson().toJson(MainApp.user), getApplicationContext());
                    EventTracker.put("rongyun_token",MainApp.user.getToken(),getApplicationContext());
                    EventTracker.put("access_token", MainApp.user.getAccess_token(), getApplicationContext());
                    HttpUtils.headers.put("access_token", MainApp.user.getAccess_token());

                    ImManager.getInstance().connect(getApplicationContext(), MainApp.user.getToken());
                    getLatestComments();
                }else{
                    MainApp.user = null;
                    EventTracker.put("personInfo", "", getApplicationContext());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, params, null);
    }
    private void getAdv(){
        // The same advert request runs after both the guide path and the splash path.
        String url = String.format("http://api.service.example/message/advert/list/p/%1$s/get", "volume");

        HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type type = new TypeToken<ResultTO<List<Advert>>>() {
                }.getType();
                ResultTO<List<Advert>> vo = JsonUtils.getInstance().fromJson(response, type);
                if (200 == vo.getCode()) {
                    List<Advert> adverts = vo.getResult();
                    if (adverts != null && adverts.size() > 0) {
                        // Only the first advert is used. If its image fails to load, nothing
                        // happens, and the checkGoIn(1) timer alone decides when to leave.
                        advert = adverts.get(0);
                        ImageLoader.display(advert.cover, iv_adv, MainApp.advertImageWidth, 0, 0, new Callback() {
                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onSuccess() {
                                isAdving = true;
                                // Holds the exit for two seconds after the image appears, so the
                                // advert stays visible.
                                checkGoIn(2);
                            }
                        });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                serverError();
            }
        }, null, null);
    }

    /**
     * Called only after a successful auto-login, and skipped when offline.
     */
    final void getLatestComments() {
        if (NetworkUtils.isNetworkAvailable(WelcomeActivity.this)) {
            String url="http://api.service.example/advisory/latest/comment";

            HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (!isNull(response)) {
                        Type type = new TypeToken<ResultTO<List<Comment>>>() {
                        }.getType();
                        ResultTO<List<Comment>> vo = JsonUtils.getInstance().fromJson(response, type);
                        if (200 == vo.getCode()) {
                            List<Comment> comments = vo.getResult();
                            // A null or empty list leaves consult_unread at the 0 written in
                            // onCreate.
                            if (comments != null && comments.size() > 0) {
                                EventTracker.put("consult_unread", comments.size(), WelcomeActivity.this);
                            }
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, null, null);
        }
    }

    // --------------------------- Location Manager
    private void requestLocation() {
        LocationManagerProxy mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // GPS is turned off, so fixes come from the "lbs" provider. They arrive in
        // onLocationChanged(AMapLocation).
        mLocationManagerProxy.setGpsEnable(false);
        mLocationManagerProxy.requestLocationData("lbs", -1L, 10.0F, this);
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix is accepted only when its exception object is present and reports error code 0.
        // Otherwise MainApp.location keeps its old value.
        if (aMapLocation != null && aMapLocation.getAMapException() != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            MainApp.location = aMapLocation;
            updateLocation();
        }
    }

    /**
     * The city name and area code are cached whenever online. The server is updated only for a
     * logged-in user whose session is valid. A fix that arrives before autoLogin finishes
     * therefore only caches the city.
     */
    private synchronized void updateLocation() {
        if(NetworkUtils.isNetworkAvailable(this)) {
            AMapLocation lo = MainApp.location;
            if (lo != null) {

                EventTracker.put("city_name", lo.getCity(), getApplicationContext());
                EventTracker.put("city_code", lo.getAdCode(), getApplicationContext());

                if (MainApp.user != null && !MainApp.sessionInvalid) {
                    String url = String.format("http://api.service.example/user/%1$s/edit", "volume");

                    com.fentalio.bhsb.bean.Location location = new com.fentalio.bhsb.bean.Location();
                    location.setLat(lo.getLatitude());
                    location.setLng(lo.getLongitude());

                    Region region = new Region();
                    region.setProvinceName(lo.getProvince());
                    region.setCityName(lo.getCity());
                    region.setAreaName(lo.getDistrict());
                    // All three region codes get the same adCode, while the names come from the
                    // province, city and district fields.
                    region.setProvince(lo.getAdCode());
                    region.setCity(lo.getAdCode());
                    region.setArea(lo.getAdCode());
                    MainApp.user.setLoc(location);
                    MainApp.user.setRegion(region);
                    // The whole user object, now carrying the new location and region, is sent as
                    // the JSON body.
                    String data = JsonUtils.getInstance().getGson().toJson(MainApp.user);

                    HttpUtils.post(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            serverError();
                        }
                    }, data, null, "application/json");
                }
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Reached from the splash timer or from btn_start. The advert fetch and the first timer run in
     * parallel.
     */
    final void goMain(){
        getAdv();
        checkGoIn(1);
    }

    /**
     * Pages are prebuilt views. instantiateItem adds the stored view and returns it as the page
     * key, which is why isViewFromObject compares identities.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * btn_start appears only on the last page. Example with four dots: position 3 shows it,
         * and positions 0 to 2 hide it. The selected dot gets the focused background and every
         * other dot the plain one.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == imageViews.length - 1) {
                btn_start.setVisibility(View.VISIBLE);
            } else {
                btn_start.setVisibility(View.GONE);
            }
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position]
                        .setBackgroundResource(R.drawable.page_indicator_focused);

                if (position != i) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }
    }

    public void initView() {
        btn_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switches to the splash layout and stores the current version code, so the next
                // launch of this version skips the guide.
                rl_guide.setVisibility(View.GONE);
                rl_show.setVisibility(View.VISIBLE);
                EventTracker.put("currentVersion", NetworkUtils.getVersionCode(WelcomeActivity.this), WelcomeActivity.this);
                goMain();
            }
        });

        iv_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                // Acts only when an advert has loaded with both a cover and a url. Setting
                // lookingAdv stops any pending checkGoIn timer from opening MainActivity.
                if (advert != null && !StringUtils.isEmpty(advert.cover) && !StringUtils.isEmpty(advert.url)) {
                    lookingAdv = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("title", advert.title);
                    bundle.putString("url", advert.url);
                    ToastUtils.startActivity(WelcomeActivity.this, H5Activity.class, bundle);
                }
            }
        });
    }

    private void uploadDevice() {
        // Nothing is sent when offline. The user id is empty when nobody is logged in, which is
        // the normal case here because autoLogin has not answered yet.
        if(NetworkUtils.isNetworkAvailable(this)) {
            Device device=new Device();
            device.setAppName("volume");
            device.setAppVersion(NetworkUtils.getAppVersion(this));
            device.setDeviceId(MainApp.deviceId);
            device.setPhone(NetworkUtils.getPhoneNumber(this));
            device.setPushToken(JPushInterface.getRegistrationID(WelcomeActivity.this));
            device.setPhoneType("Android Phone");
            device.setPhoneVersion(NetworkUtils.getSystemVersion());
            String data = JsonUtils.getInstance().getGson().toJson(device);
            // The same device JSON goes to MainApp.report with event code "0100" and is then
            // posted to the server.
            MainApp.getInstance().report(this,MainApp.user==null?"":MainApp.user.getId(),"0100",data);
            String url="http://api.service.example/message/device";

            HttpUtils.post(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Type type = new TypeToken<ResultTO<Object>>() {}.getType();
                    ResultTO<Object> vo = JsonUtils.getInstance().fromJson(response, type);
                    if (200 == vo.getCode()) {
                        EventTracker.put("deviceUploaded", true, getApplicationContext());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, data, null, "application/json");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from the advert page, goes straight to MainActivity. The flag is never
        // cleared, so this happens on every resume after a tap.
        if (lookingAdv) {
            ToastUtils.startActivity(this, MainActivity.class);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back and menu keys it returns false without calling super, so the base Activity
        // handling for those keys is skipped on this screen.
        if(keyCode == KeyEvent.KEYCODE_MENU || keyCode==KeyEvent.KEYCODE_BACK){
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
