package com.fentalio.bhsb.ui;

import util.HttpUtils;
import util.ShareHelper;
import util.StringUtils;
import util.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.widget.LJWebView;

import java.util.HashMap;
import java.util.Map;

public class H5Activity extends BaseActivity {


    @InjectView(R.id.showWV)
    LJWebView showWV;

    /**
     * Share fields filled by GetShareDataInterface from the loaded page; they stay null until the
     * page supplies non-empty values, and checkJump reads them for the share route.
     */
    String title;
    String content;
    String imageUrl;
    String shareUrl;

    /**
     * Taken from the launching intent and passed on unchanged when the page asks for an
     * appointment.
     */
    String designerId;
    String designerName;

    /**
     * Shared by the back key and the up button: goes back one step in web history while there is
     * one, otherwise closes the activity.
     */
    private void back() {
        if (showWV.canGoBack()) {
            showWV.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_h5);
        ButterKnife.inject(this);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // initView runs before loadUrl so caching, JavaScript, the bridge and the link-handling
        // client are in place for the first page.
        initView();
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Only a non-empty URL starting with http is loaded; anything else shows an error toast
        // and closes the activity.
        if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
            // Picks the separator for the first added parameter: a URL ending in page gets
            // ?deviceId=..., while page?a=1 gets &deviceId=....
            String s = url.contains("?") ? "&" : "?";
            // A signed-out user adds an empty userId value.
            url += s + ("deviceId=" + MainApp.deviceId + "&userId=" + (MainApp.user == null ? "" : MainApp.user.getId()) + "&accessToken=" + HttpUtils.headers.get("access_token") + "&appType=android");

            // Without a known location both values stay empty, giving &lat=&lng=.
            String lat = "";
            String lng = "";
            if (MainApp.location != null) {
                lat = "" + MainApp.location.getLatitude();
                lng = "" + MainApp.location.getLongitude();
            }
            url += "&lat=" + lat + "&lng=" + lng;

            // This local title only labels the action bar, falling back to a fixed caption; the
            // title field used for sharing comes from the page.
            String title = intent.getStringExtra("title");
            titleSet(StringUtils.isEmpty(title) ? "活动详情" : title);
            showWV.loadUrl(url);

            designerId = intent.getStringExtra("designerId");
            designerName = intent.getStringExtra("designerName");
        } else {
            ToastUtils.showToast(this, R.string.str_webview_url_error);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_h5, menu);
        return true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // b starts true so the up and refresh items report themselves as consumed; only other
        // items defer to the superclass.
        boolean b = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                break;
            case R.id.action_refresh:
                showWV.reload();
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    public void initView() {
        String cacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        showWV.enableCache(true, cacheDir);
        showWV.setJavaScriptEnabled(true);
        showWV.setBarHeight(8);
        showWV.initSettings();
        // Registered under the name local_obj, which the scripts in onPageFinished call as
        // window.local_obj.
        showWV.addJavascriptInterface(new GetShareDataInterface(), "local_obj");
        showWV.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                // Non-http pages are skipped entirely, including the superclass call. Each script
                // passes one element's value with a code from 1 to 4, which OnGetShareData maps to
                // title, content, imageUrl and shareUrl.
                if (url.startsWith("http")) {
                    view.loadUrl("javascript:window.local_obj.OnGetShareData(document.getElementById('title').value, 1);");
                    view.loadUrl("javascript:window.local_obj.OnGetShareData(document.getElementById('content').value, 2);");
                    view.loadUrl("javascript:window.local_obj.OnGetShareData(document.getElementById('imageUrl').value, 3);");
                    view.loadUrl("javascript:window.local_obj.OnGetShareData(document.getElementById('shareUrl').value, 4);");
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Returning true for every URL means the view never navigates on its own: http
                // links are reloaded here with the current page as Referer, and everything else
                // goes to checkJump.
                if (url.startsWith("http")) {
                    String referer = null;
                    if (view.getUrl() != null) {
                        referer = view.getUrl();
                    }
                    Map<String, String> extraHeaders = new HashMap<>();
                    if (referer != null) {
                        extraHeaders.put("Referer", referer);
                    }
                    showWV.loadUrl(url, extraHeaders);
                } else {
                    checkJump(url);
                }

                return true;
            }
        });
    }

    // Receives the share fields read from the page by the script calls in onPageFinished
    private class GetShareDataInterface {
        /**
         * Empty values are ignored, so a field keeps any earlier value; codes outside 1 to 4
         * change nothing.
         */
        @JavascriptInterface
        public void OnGetShareData(String string, int type) {
            if (!StringUtils.isEmpty(string)) {
                if (type == 1) {
                    title = string;
                }
                if (type == 2) {
                    content = string;
                }
                if (type == 3) {
                    imageUrl = string;
                }
                if (type == 4) {
                    shareUrl = string;
                }
            }
        }
    }

    /**
     * Routes are tested in order and the first matching pattern wins; URLs that match none are
     * ignored.
     */
    final void checkJump(String url) {
        if (url.contains("app://user/designer/id=")) {
            Bundle bundle = new Bundle();
            bundle.putString("designerId", url.split("id=")[1]);
            ToastUtils.startActivity(this, DesignerDetailActivity.class, bundle);
        } else if (url.contains("app://user/works/id=")) {
            Bundle bundle = new Bundle();
            bundle.putString("workid", url.split("id=")[1]);
            ToastUtils.startActivity(this, ViewPicActivity.class, bundle);
        } else if (url.contains("app://user/appointment")) {
            // The appointment screen gets the designer passed in by the launching intent, with
            // empty employee and work IDs.
            Bundle bundle = new Bundle();
            bundle.putString("designerId", designerId);
            bundle.putString("empId", "");
            bundle.putString("designerName", designerName);
            bundle.putString("workId", "");
            ToastUtils.startActivity(this, ReserveDateActivity.class, bundle);
        } else if (url.contains("app://user/login")) {
            ToastUtils.startActivity(this, LoginActivity.class);
            finish();
        } else if (url.contains("app://user/join")) {
            ToastUtils.startActivity(this, GirlsActivity.class);
        } else if (url.contains("app://user/sign")) {
            ToastUtils.startActivity(this, MyScoreActivity.class);
        } else if (url.contains("app://user/share")) {
            // Sharing needs a shareUrl collected from the page; without one a failure message is
            // shown instead.
            if (StringUtils.isEmpty(shareUrl)) {
                showMsg(getText(R.string.str_share_failed).toString());
            } else {
                ShareHelper.init().share(this, title, 1, "", content, shareUrl, imageUrl, null);
            }
        }
    }
}
