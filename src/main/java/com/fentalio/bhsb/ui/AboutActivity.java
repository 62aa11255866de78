/*
 * Shows an about screen with the app version and two images, and uses BaseActivity's action bar
 * for the title and an up button. onCreate sets the layout, sets the title, injects the views and
 * only then wires them in setVersion. Long-pressing either image opens a web page in whatever app
 * handles ACTION_VIEW for that URI.
 */
package com.fentalio.bhsb.ui;

import util.NetworkUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.R;

/**
 * Relies on BaseActivity.onCreate having built the custom action bar view and set actionBar before
 * this class reads them.
 */
public class AboutActivity extends BaseActivity {
    @InjectView(R.id.iv_beautycn)
    ImageView iv_beautycn;

    @InjectView(R.id.iv_fzone)
    ImageView iv_fzone;

    @InjectView(R.id.tv_version)
    TextView tv_version;

    /**
     * Must run after ButterKnife.inject, because it dereferences all three injected fields and
     * would throw if they were still null.
     */
    private void setVersion(){
        tv_version.setText("版本号："+ NetworkUtils.getVersionName(this));

        // Each long press starts a new ACTION_VIEW intent, so the page opens in an external
        // browser or store app rather than inside this activity.
        iv_beautycn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.shboka.beautycn.activity&g_f=991653"));
                startActivity(intent);
                // Returning false leaves the long click unconsumed, so any other long-click
                // handling on the view can still run.
                return false;
            }
        });

        iv_fzone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.shboka.fzone.activity&g_f=991653"));
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.inject, which looks the ids up in it.
        setContentView(R.layout.dialog_about);

        // Needed because BaseActivity set DISPLAY_SHOW_CUSTOM as the only display option, which
        // hides the up arrow until it is enabled here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.tv_action_title);
        title.setText(R.string.title_about);
        ButterKnife.inject(this);
        setVersion();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean is = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                AboutActivity.this.onBackPressed();
                is = true;
                break;
            default:
                is = super.onOptionsItemSelected(item);
                break;
        }
        return is;
    }
}
