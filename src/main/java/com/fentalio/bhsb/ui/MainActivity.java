package com.fentalio.bhsb.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.R;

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
    }
}
