/*
 * Adds a thin horizontal ProgressBar across the top of the WebView that follows page loading, plus
 * wrapper methods for common WebSettings. The chrome client set here shows the bar at the current
 * percentage until progress reaches 100, then hides it. Calling setWebChromeClient again would
 * replace this client and stop the bar from updating.
 */
package com.fentalio.bhsb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度条的WebView
 */
public class LJWebView extends WebView {
    private ProgressBar progressBar;

    public LJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView extends AbsoluteLayout, so the bar takes AbsoluteLayout params: full width, 8 px
        // high, at x 0 and y 0.
        addView(progressBar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void setBarHeight(int height) {
        // Same full width and top-left position as before; height is in pixels.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    public void setJavaScriptEnabled(boolean enabled) {
        getSettings().setJavaScriptEnabled(enabled);
    }

    public void enableCache(boolean enabled, String cacheDir) {
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(enabled);
        settings.setDatabaseEnabled(enabled);
        settings.setAppCacheEnabled(enabled);
        settings.setAppCachePath(cacheDir);
        // LOAD_DEFAULT uses cached responses while they are valid; LOAD_NO_CACHE loads from the
        // network every time.
        settings.setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // Together these honour the page's viewport tag and zoom out so the whole page width fits
        // the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
    }
}
