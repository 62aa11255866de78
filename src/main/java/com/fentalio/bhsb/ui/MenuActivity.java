/*
 * Shows three style lists as swipeable tabs, each a StyleListFragment that learns its category
 * from a "type" argument. onCreate injects the views and calls initView, which builds the tab
 * adapter and lets onSetupTabAdapter add the tabs. From then on, the selected tab's title keeps a
 * colour that differs from the rest. A tab reselect is passed on to the fragment at the current
 * page when that fragment listens for reselects, and the menu item opens HistoryLookedActivity.
 */
package com.fentalio.bhsb.ui;

import listener.TabReselectListener;

import util.StringUtils;
import util.ToastUtils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.FragmentTabsAdapter;
import com.fentalio.bhsb.fragment.StyleListFragment;
import com.fentalio.bhsb.widget.PagerSlidingTabStrip;

public class MenuActivity extends BaseActivity implements TabReselectListener {

    @InjectView(R.id.ll_tabstrip)
    LinearLayout ll_tabstrip;

    @InjectView(R.id.pager_tabstrip)
    PagerSlidingTabStrip mTabStrip;

    @InjectView(R.id.pager)
    protected ViewPager mViewPager;

    protected FragmentTabsAdapter mTabsAdapter;

    /**
     * Each fragment reads its category from the "type" key of this bundle.
     */
    private Bundle getBundle(String menuType) {
        Bundle bundle = new Bundle();
        bundle.putString("type", menuType);
        return bundle;
    }

    public void initView() {
        ll_tabstrip.setBackgroundResource(R.drawable.bg_poly);
        // Ten dp are converted to pixels for the current screen density and applied to all four
        // sides.
        int p = StringUtils.dp2px(this, 10);
        ll_tabstrip.setPadding(p, p, p, p);

        // A limit of 3 exceeds the largest distance between the three tabs (2), so every tab page
        // stays alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mTabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager(),
                mTabStrip, mViewPager, getResources().getColor(R.color.page_strip_default));
        // Tabs must be added here, before the first tab title is coloured below, because that step
        // needs at least one tab child.
        onSetupTabAdapter(mTabsAdapter);

        // The pager starts on tab 0, so at first only that title gets the selected colour.
        TextView textView = (TextView) mTabStrip
                .getTabsLayout().getChildAt(0)
                .findViewById(R.id.tab_title);
        textView.setTextColor(getResources().getColor(R.color.bg_system));
        mTabStrip.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeListener() {
            @Override
            public void onChanged(int index) {
                // Every tab title is recoloured on each change: the one at index gets bg_system
                // and all others get the default strip colour.
                int childCount = mTabStrip
                        .getTabsLayout().getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (i == index) {
                        TextView textView = (TextView) mTabStrip
                                .getTabsLayout().getChildAt(i)
                                .findViewById(R.id.tab_title);
                        textView.setTextColor(getResources().getColor(R.color.bg_system));
                    } else {
                        TextView textView = (TextView) mTabStrip
                                .getTabsLayout().getChildAt(i)
                                .findViewById(R.id.tab_title);
                        textView.setTextColor(getResources().getColor(R.color.page_strip_default));
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_viewpage_fragment);
        ButterKnife.inject(this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.str_main_tab_menu);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_one, menu);
        menu.getItem(0).setTitle("足迹");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and the history item report the event as handled; anything else is left to the
        // superclass.
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_one:
                ToastUtils.startActivity(this, HistoryLookedActivity.class);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;

    }

    /**
     * Protected so a subclass can supply other tabs. The call order sets each tab's position, and
     * titles come from menu_viewpage_arrays by index, so the array must hold at least three
     * entries.
     */
    protected void onSetupTabAdapter(FragmentTabsAdapter adapter) {
        String[] viewpage_arrays = getResources().getStringArray(R.array.menu_viewpage_arrays);
        adapter.addTab(viewpage_arrays[0], "hairStyle",
                StyleListFragment.class, getBundle("hairStyle"));
        adapter.addTab(viewpage_arrays[1], "styles",
                StyleListFragment.class, getBundle("styles"));
        adapter.addTab(viewpage_arrays[2], "colorStyle",
                StyleListFragment.class, getBundle("colorStyle"));
    }

    @Override
    public void onTabReselect() {
        // The fragment is taken from the manager's list at the pager's current index; a
        // NullPointerException along the way is caught and only logged.
        try {
            int position = mViewPager.getCurrentItem();
            Fragment fragment = (Fragment) getSupportFragmentManager().getFragments().get(position);
            if (fragment != null) {
                // Fragments that do not implement the listener ignore the reselect.
                if (fragment instanceof TabReselectListener) {
                    ((TabReselectListener) fragment).onTabReselect();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
