/*
 * Shows a full-screen WebView with its action bar hidden and JavaScript enabled. Any link the page
 * follows loads in the same view. The first, non-repeated back key event skips the superclass key
 * handling.
 */
package com.fentalio.bhsb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.R;

public class AlipayActivity extends BaseActivity {
    @InjectView(R.id.wv_alipay)
    WebView wv_alipay;

    /**
     * Reads the order extras from the launching intent, which may be null when they are absent,
     * and then configures the injected WebView.
     */
    private void initView(){
        Intent intent = getIntent();
        String order_no = intent.getStringExtra("order_no");
        String order_desc = intent.getStringExtra("order_desc");
        String order_price = intent.getStringExtra("order_price");

        WebSettings webSettings = wv_alipay.getSettings();
        // Scripts on loaded pages are allowed to run in this WebView.
        webSettings.setJavaScriptEnabled(true);

        // Loading each requested URL in the same view and returning true keeps navigation inside
        // the activity instead of passing it to a browser.
        wv_alipay.setWebViewClient(new  WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden after BaseActivity.onCreate has already installed its custom
        // title view, so that title is never visible on this screen.
        setContentView(R.layout.bhsb_alipay);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        ButterKnife.inject(this);
        initView();

    }



    /**
     * A first back press (repeat count 0) returns false without calling super, so it does not
     * reach the base Activity back handling. Repeated back events and all other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
