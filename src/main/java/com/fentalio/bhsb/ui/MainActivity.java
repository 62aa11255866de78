package com.fentalio.bhsb.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.R;

import util.ToastUtils;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    // 各功能入口
    @InjectView(R.id.ll_entries)
    LinearLayout ll_entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_main);
        titleSet(R.string.app_name);
        ButterKnife.inject(this);
        addEntry("个人中心", UserCenterActivity.class);
    }

    /** 功能入口：一个按钮打开一个页面 */
    private void addEntry(String text, final Class<?> screen) {
        Button entry = new Button(this);
        entry.setText(text);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.startActivity(MainActivity.this, screen);
            }
        });
        ll_entries.addView(entry);
    }
}
