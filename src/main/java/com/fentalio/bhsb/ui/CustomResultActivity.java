/*
 * Shows the custom hairstyle results as three swipeable tabs, one CustomFragment per hairstyle
 * category. initView reads tagName and colorId from the starting intent, builds one argument
 * bundle per category with getBundle and adds the tabs. A page-change listener then recolours the
 * tab titles, and onTabReselect forwards a reselect to the current page's fragment.
 */
package com.fentalio.bhsb.ui;

import listener.TabReselectListener;

import util.StringUtils;

import data.AppConstants;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.FragmentTabsAdapter;
import com.fentalio.bhsb.bean.Common;
import com.fentalio.bhsb.fragment.CustomFragment;
import com.fentalio.bhsb.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CustomResultActivity extends BaseActivity implements TabReselectListener {
    @InjectView(R.id.pager_tabstrip)
    PagerSlidingTabStrip mTabStrip;
    @InjectView(R.id.pager)
    protected ViewPager mViewPager;
    /**
     * colorId comes from the intent; when present it is appended to every tab's tagId.
     */
    private String colorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_viewpage_fragment_line);
        ButterKnife.inject(this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initView();
    }

    /**
     * Example: id 12 with colorId "201" gives tagId "12,201" and isCustom 1. When
     * StringUtils.isEmpty reports colorId empty, tagId is just "12" and isCustom is not set.
     */
    private Bundle getBundle(int id, String logId) {
        Bundle bundle = new Bundle();
        if (StringUtils.isEmpty(colorId)) {
            bundle.putString("tagId", id + "");
        } else {
            bundle.putString("tagId", id + "," + colorId);
            bundle.putInt("isCustom", 1);
        }
        bundle.putString("logId", logId);
        return bundle;
    }

    private void initView() {
        Intent intent = getIntent();
        titleSet(intent.getStringExtra("tagName"));
        // 设置缓存的数量
        mViewPager.setOffscreenPageLimit(3);
        colorId = intent.getStringExtra("colorId");
        // 取发型分类，为每个标签页设置参数
        ArrayList<Common> lsCom = AppConstants.commonMap.get("hairStyle");
        // Needs at least three hairStyle entries in AppConstants.commonMap. Entries 0 to 2 pair
        // with these titles in order, and a missing key or a shorter list throws in the addTab
        // calls.
        String[] title = new String[] {"长发", "中发", "短发"};
        mTabStrip.removeAllTabs();
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager(), mTabStrip, mViewPager,
                getResources().getColor(R.color.page_strip_default));
        adapter.addTab(title[0], "a1", CustomFragment.class, getBundle(lsCom.get(0).id, lsCom.get(0).logId));
        adapter.addTab(title[1], "a2", CustomFragment.class, getBundle(lsCom.get(1).id, lsCom.get(1).logId));
        adapter.addTab(title[2], "a3", CustomFragment.class, getBundle(lsCom.get(2).id, lsCom.get(2).logId));
        mViewPager.setCurrentItem(0);// 默认显示第一页
        // Colours the first tab's title as selected to match page 0; the listener below handles
        // later changes.
        TextView textView = (TextView) mTabStrip.getTabsLayout().getChildAt(0).findViewById(R.id.tab_title);
        textView.setTextColor(getResources().getColor(R.color.bg_system));
        mTabStrip.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeListener() {

            // Paints the title at position with bg_system and every other title with
            // page_strip_default, so only the tab at position shows the selected colour.
            @Override
            public void onChanged(int position) {
                hideWaitDialog();
                int num = mTabStrip.getTabsLayout().getChildCount();
                for (int i = 0; i < num; i++) {
                    if (i == position) {
                        TextView textView = (TextView) mTabStrip.getTabsLayout().getChildAt(i).findViewById(R.id.tab_title);
                        textView.setTextColor(getResources().getColor(R.color.bg_system));
                    } else {
                        TextView textView = (TextView) mTabStrip.getTabsLayout().getChildAt(i).findViewById(R.id.tab_title);
                        textView.setTextColor(getResources().getColor(R.color.page_strip_default));
                    }
                }
            }
        });
    }

    /**
     * Assumes the fragment manager's list is in pager order, so the entry at the current item is
     * that page's fragment. A null list throws a NullPointerException, which is caught and
     * printed.
     */
    @Override
    public void onTabReselect() {
        try {
            int position = mViewPager.getCurrentItem();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            Fragment fragment = fragments.get(position);
            if (fragment != null && fragment instanceof TabReselectListener) {
                TabReselectListener listener = (TabReselectListener) fragment;
                listener.onTabReselect();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
