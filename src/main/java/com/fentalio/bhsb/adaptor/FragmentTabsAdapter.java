/*
 * Builds a tabbed pager. Each addTab records a title, Fragment class and arguments, adds a label
 * to the PagerSlidingTabStrip and notifies the pager; getItem later instantiates the Fragment for
 * that position. Every Fragment made by getItem is kept in created so that a later adapter on the
 * same ViewPager can remove it. instantiateItem records the Fragment shown at each position for
 * getFragment.
 */
package com.fentalio.bhsb.adaptor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.fentalio.bhsb.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页适配器：每个 addTab 给 ViewPager 加一页 Fragment，并在 PagerSlidingTabStrip 上加一个标签。
 * 在同一个 ViewPager 上重建时，上一个适配器的 Fragment 会被移除，新页按新参数重新创建。
 */
public class FragmentTabsAdapter extends FragmentPagerAdapter {

    private static class TabInfo {
        final String title;
        final Class<? extends Fragment> clss;
        final Bundle args;

        TabInfo(String title, Class<? extends Fragment> clss, Bundle args) {
            this.title = title;
            this.clss = clss;
            this.args = args;
        }
    }

    private final PagerSlidingTabStrip tabStrip;
    private final ViewPager viewPager;
    private final int defaultTextColor;
    private final List<TabInfo> tabs = new ArrayList<TabInfo>();
    private final List<Fragment> created = new ArrayList<Fragment>();
    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();

    public FragmentTabsAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip,
                               ViewPager viewPager, int defaultTextColor) {
        super(fm);
        this.tabStrip = tabStrip;
        this.viewPager = viewPager;
        this.defaultTextColor = defaultTextColor;
        PagerAdapter old = viewPager.getAdapter();
        // setAdapter detaches the old pages; they are then removed so the new tabs get fresh
        // fragments with their own arguments.
        viewPager.setAdapter(this);
        // FragmentPagerAdapter finds existing pages by a name built from the ViewPager id and the
        // position. Without this removal, the new adapter would get the old adapter's Fragment
        // back with its old arguments. commitNowAllowingStateLoss runs the removal at once, before
        // the pager lays out new pages.
        if (old instanceof FragmentTabsAdapter && !((FragmentTabsAdapter) old).created.isEmpty()) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : ((FragmentTabsAdapter) old).created) {
                ft.remove(f);
            }
            ft.commitNowAllowingStateLoss();
        }
        // Connected after setAdapter so that the strip reads this adapter.
        tabStrip.setViewPager(viewPager);
    }

    /** 加一页：title 为标签文字，tag 为该页的名字，clss 与 args 用来创建该页的 Fragment */
    public void addTab(String title, String tag, Class<? extends Fragment> clss, Bundle args) {
        tabs.add(new TabInfo(title, clss, args));
        tabStrip.addTab(title, defaultTextColor);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // Fragment.instantiate creates the class by name and sets args as its arguments.
        // FragmentPagerAdapter calls getItem only when no Fragment exists yet for this position.
        Fragment fragment = Fragment.instantiate(viewPager.getContext(), info.clss.getName(), info.args);
        created.add(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either the existing Fragment or one from getItem. Both are recorded, so
        // getFragment also finds Fragments that were reattached rather than created.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    /** 第 position 页的 Fragment（还没建时为 null） */
    public Fragment getFragment(int position) {
        return pages.get(position);
    }
}
