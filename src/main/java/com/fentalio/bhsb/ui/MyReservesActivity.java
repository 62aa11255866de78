/*
 * Hosts four ReserveFragment tabs in a ViewPager and colors the tab titles so only the selected
 * one is highlighted. Each tab gets a "type" argument holding one status code or a comma-separated
 * list of them. Without a stored user, the activity opens LoginActivity and finishes.
 */
package com.fentalio.bhsb.ui;

import util.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.FragmentTabsAdapter;
import com.fentalio.bhsb.fragment.ReserveFragment;
import com.fentalio.bhsb.widget.PagerSlidingTabStrip;

public class MyReservesActivity extends BaseActivity {

    @InjectView(R.id.pager_tabstrip) PagerSlidingTabStrip tabs;
    @InjectView(R.id.pager) ViewPager viewPager;

    /**
     * Wraps one tab's status codes as a fragment argument under the key type.
     */
    private  Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }
    public void initView() {
        // With no logged-in user, the login screen is started and this activity finishes.
        if (MainApp.user == null) {
            ToastUtils.startActivity(this, LoginActivity.class);
            this.finish();
        }
        FragmentTabsAdapter tabsAdapter =
                new FragmentTabsAdapter(getSupportFragmentManager(), tabs, viewPager,
                        getResources().getColor(R.color.page_strip_default));
        String typeTxt[] = getResources().getStringArray(R.array.reserve_viewpage_arrays);
        // The codes per tab are -1, then 0,1, then 5, then 2,3,4. Titles are taken in the same
        // order from reserve_viewpage_arrays, which therefore needs at least four entries.
        tabsAdapter.addTab(typeTxt[0], "t1", ReserveFragment.class, getBundle("-1"));
        tabsAdapter.addTab(typeTxt[1], "t2", ReserveFragment.class, getBundle("0,1"));
        tabsAdapter.addTab(typeTxt[2], "t3", ReserveFragment.class, getBundle("5"));
        tabsAdapter.addTab(typeTxt[3], "t4", ReserveFragment.class, getBundle("2,3,4"));
        // Highlights the first tab's title at start, to match the page shown first.
        TextView view = (TextView) tabs.getTabsLayout().getChildAt(0).findViewById(R.id.tab_title);
        view.setTextColor(getResources().getColor(R.color.bg_system));
        tabs.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeListener() {
            // Walks every tab title: the one at position gets the highlight color and all others
            // the default, so exactly one stays highlighted.
            @Override public void onChanged(int position) {
                int c = tabs.getTabsLayout().getChildCount();
                for (int i = 0; i < c; i++) {
                    if (i == position) {
                        TextView view = (TextView) tabs.getTabsLayout().getChildAt(i).findViewById(R.id.tab_title);
                        view.setTextColor(getResources().getColor(R.color.bg_system));
                    } else {
                        TextView view = (TextView) tabs.getTabsLayout().getChildAt(i).findViewById(R.id.tab_title);
                        view.setTextColor(getResources().getColor(R.color.page_strip_default));
                    }
                }
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // When the result for request 100 arrives and there is still no stored user, the
            // activity closes.
            case 100:
                if (MainApp.user == null) {
                    this.finish();
                }
                break;
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_viewpage_fragment_line);
        ButterKnife.inject(this);
        titleSet(R.string.title_reserves);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initView();
        // A limit of 4 with four tabs keeps every fragment alive once it has been created.
        viewPager.setOffscreenPageLimit(4);
        MainApp.getInstance().trackEvent(this, "2003");
    }
}
