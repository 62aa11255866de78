/*
 * Shows the user's collected items as three swipeable tabs, each a CollectFragment told which kind
 * to list by a "type" argument of 1, 2 or 3. onCreate binds the views before initView uses them,
 * and initView sends users with no logged-in account to the login screen. A pager listener
 * recolours the tab titles so the selected one stands out. A repeated tab tap is passed on to the
 * fragment on screen.
 */
package com.fentalio.bhsb.ui;

import listener.TabReselectListener;

import util.ToastUtils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.FragmentTabsAdapter;
import com.fentalio.bhsb.fragment.CollectFragment;
import com.fentalio.bhsb.widget.PagerSlidingTabStrip;

public class MyCollectsActivity extends BaseActivity implements TabReselectListener {

    @InjectView(R.id.pager_tabstrip)
    PagerSlidingTabStrip tabs;
    @InjectView(R.id.pager)
    ViewPager viewPager;

    /**
     * Wraps the tab kind under the key "type"; for example, getBundle(2) is the argument given to
     * the shop tab.
     */
    private Bundle getBundle(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        return bundle;
    }

    public void initView() {
        if (MainApp.user == null) {
            ToastUtils.startActivity(this, LoginActivity.class);
            finish();
        }
        // Keeps up to three pages alive on each side of the current one, so none of the three tabs
        // is destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(
                getSupportFragmentManager(),
                tabs,
                viewPager,
                getResources().getColor(R.color.page_strip_default));
        String[] titles = getResources().getStringArray(
                R.array.collect_viewpage_arrays);
        // All three tabs use the same fragment class; only the "type" value tells them apart.
        adapter.addTab(titles[0], "work", CollectFragment.class, getBundle(1));
        adapter.addTab(titles[1], "shop", CollectFragment.class, getBundle(2));
        adapter.addTab(titles[2], "designer", CollectFragment.class, getBundle(3));
        // The listener below runs only when the page changes, so the first tab's title gets the
        // highlight colour here to match the starting page.
        TextView tv = (TextView) tabs.getTabsLayout().getChildAt(0)
                .findViewById(R.id.tab_title);
        tv.setTextColor(getResources().getColor(R.color.bg_system));
        // On each page change every tab title is reset: the one at the new position gets bg_system
        // and the rest get page_strip_default.
        tabs.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeListener() {

            @Override
            public void onChanged(int position) {
                int count = tabs.getTabsLayout().getChildCount();
                for (int i = 0; i < count; i++) {
                    TextView tv = (TextView) tabs.getTabsLayout().getChildAt(i)
                            .findViewById(R.id.tab_title);
                    if (i == position) {
                        tv.setTextColor(getResources().getColor(
                                R.color.bg_system));
                    } else {
                        tv.setTextColor(getResources().getColor(
                                R.color.page_strip_default));
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_viewpage_fragment_line);
        // Binding has to follow setContentView, because the views are looked up in that layout,
        // and it has to come before initView, which uses tabs and viewPager.
        ButterKnife.inject(this);
        titleSet(R.string.title_collects);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initView();
        MainApp.getInstance().trackEvent(this, "1005");
    }

    @Override
    public void onTabReselect() {
        // Takes the fragment at the pager's current index in the fragment manager's list and
        // forwards the reselect to it if it listens for reselects; a NullPointerException during
        // the lookup is printed and otherwise ignored.
        try {
            int itemPosition = viewPager.getCurrentItem();
            Fragment fragment = getSupportFragmentManager().getFragments()
                    .get(itemPosition);
            if (fragment == null) {
                return;
            }
            if (fragment instanceof TabReselectListener) {
                ((TabReselectListener) fragment).onTabReselect();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
