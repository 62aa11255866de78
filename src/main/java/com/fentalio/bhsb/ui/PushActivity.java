/*
 * Shows a JPush notification that the user opened. It builds a TextView in code with placeholder
 * text, and if the launching Intent carries extras it replaces that text with the notification
 * title and alert content.
 */
package com.fentalio.bhsb.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

/**
 * 用户自定义打开的Activity
 */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView mTextView = new TextView(this);
        mTextView.setText("用户自定义打开的Activity");
        // A missing title or alert key shows as "null" in the text.
        if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            mTextView.setText("Title : " + title + "  Content : " + content);
        }
        addContentView(mTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
