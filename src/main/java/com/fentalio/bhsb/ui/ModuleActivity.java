/*
 * A full-screen screen that shows one style tag as three sorted tabs, each a SortFragment, inside
 * a ViewPager with its own title bar in place of the action bar. The tag, log id, title and an
 * optional color come from the launching Intent. When a color is given, a row of four radio
 * buttons lets the user switch the tag among the first four "hairStyle" entries. Each switch
 * rebuilds all tabs through onSetupTabAdapter, and switches are throttled with a timestamp that
 * onSetupTabAdapter stores in EventTracker. Tab reselection is forwarded to the visible fragment.
 */
package com.fentalio.bhsb.ui;

import listener.TabReselectListener;

import util.EventTracker;
import util.StringUtils;
import util.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.FragmentTabsAdapter;
import com.fentalio.bhsb.bean.Common;
import com.fentalio.bhsb.fragment.SortFragment;
import com.fentalio.bhsb.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

import data.AppConstants;

public class ModuleActivity extends BaseActivity implements TabReselectListener {

    @InjectView(R.id.pager_tabstrip)
    PagerSlidingTabStrip mTabStrip;

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    @InjectView(R.id.rl_title)
    RelativeLayout rl_title;

    @InjectView(R.id.ib_back)
    ImageButton ib_back;

    @InjectView(R.id.tv_title)
    TextView tv_title;

    @InjectView(R.id.tv_nearby)
    TextView tv_nearby;

    @InjectView(R.id.ll_all)
    LinearLayout ll_all;

    /**
     * Tag passed to every fragment. It comes from the Intent and is replaced when a radio button
     * switches the tag.
     */
    String tagId;

    String logId;

    /**
     * When non-empty, it turns on the radio row, selects the first tab and marks fragment
     * arguments as custom.
     */
    private String colorId;

    @InjectView(R.id.rb_1)
    RadioButton rb_1;

    @InjectView(R.id.rb_2)
    RadioButton rb_2;

    @InjectView(R.id.rb_3)
    RadioButton rb_3;

    @InjectView(R.id.rb_4)
    RadioButton rb_4;

    /**
     * Builds the click handler for radio index type (0 to 3). For example, if the tabs were
     * rebuilt at t=10000 ms, a click at 12000 is refused (2000 ms is not over 3100 ms), while a
     * click at 13200 switches the tag.
     */
    private View.OnClickListener radioListener(final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long last = EventTracker.get("last_module_radio_check", 0L, ModuleActivity.this);
                long now = System.currentTimeMillis();
                // Switching is only allowed once the tabs have not been rebuilt for a while
                if (now - last > 3100) {
                    checkedRadio = type;
                    tagId = lsCom.get(type).id + "";
                    logId = lsCom.get(type).logId;
                    // Stores 3 under "reload_frag" before the tabs are rebuilt with the new tag.
                    EventTracker.put("reload_frag", 3, ModuleActivity.this);
                    onSetupTabAdapter();
                } else {
                    showMsg("数据加载中，请稍后");
                    // On a refused click, re-checks the previously selected radio, so the visible
                    // selection stays with the tag still shown.
                    if (checkedRadio == 0) {
                        rb_1.setChecked(true);
                    } else if (checkedRadio == 1) {
                        rb_2.setChecked(true);
                    } else if (checkedRadio == 2) {
                        rb_3.setChecked(true);
                    } else if (checkedRadio == 3) {
                        rb_4.setChecked(true);
                    }
                }
            }
        };
    }

    /**
     * Builds the arguments for one SortFragment. With tagId "12" and colorId "7", tagId becomes
     * "12,7" and isCustom becomes 1. Without a color, tagId is passed as is and isCustom is not
     * set.
     */
    private Bundle getBundle(int stype) {
        Bundle b = new Bundle();
        if (StringUtils.isEmpty(colorId)) {
            b.putString("tagId", tagId);
        } else {
            b.putString("tagId", tagId + "," + colorId);
            b.putInt("isCustom", 1);
        }
        b.putString("logId", logId);
        b.putInt("sortType", stype);
        return b;
    }

    private void initView() {
        Intent i = getIntent();
        tagId = i.getStringExtra("tagId");
        logId = i.getStringExtra("logId");
        String name = i.getStringExtra("tagName");
        tv_title.setText(name);
        // With three tabs, a limit of 3 keeps every tab's fragment alive while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        ll_all.setVisibility(View.GONE);
        colorId = i.getStringExtra("colorId");
        if (!StringUtils.isEmpty(colorId)) {
            // lsCom is only filled in this branch, and only the radio listeners read it, so it is
            // used only when a color is given. The list needs at least four entries for indexes 0
            // to 3.
            lsCom = AppConstants.commonMap.get("hairStyle");
            ll_all.setVisibility(View.VISIBLE);
            rb_1.setOnClickListener(radioListener(0));
            rb_2.setOnClickListener(radioListener(1));
            rb_3.setOnClickListener(radioListener(2));
            rb_4.setOnClickListener(radioListener(3));
        }
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The nearby link is only shown and made clickable when a URL has been stored under
        // "nearbyDesigner"; the link opens that URL in H5Activity.
        final String nearby = EventTracker.get("nearbyDesigner", "", this);
        if (StringUtils.isEmpty(nearby)) {
            tv_nearby.setVisibility(View.GONE);
        } else {
            tv_nearby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    b.putString("url", nearby);
                    b.putString("title", "附近发型师");
                    ToastUtils.startActivity(ModuleActivity.this, H5Activity.class, b);
                }
            });
        }
        onSetupTabAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_viewpage_fragment_line);
        ButterKnife.inject(this);
        // The layout's own title bar (rl_title) replaces the hidden action bar.
        actionBar.hide();
        rl_title.setVisibility(View.VISIBLE);
        initView();
    }

    /**
     * Tag choices for the radio buttons, indexed by radio position.
     */
    ArrayList<Common> lsCom;

    protected FragmentTabsAdapter mTabsAdapter;

    /**
     * Rebuilds the tab strip and pager adapter from the current tagId, logId and colorId. It is
     * called at start-up and again on each accepted radio switch.
     */
    protected void onSetupTabAdapter() {
        // Records the rebuild time that radioListener throttles against.
        EventTracker.put("last_module_radio_check", System.currentTimeMillis(), this);
        // The array needs at least three entries, one title per tab.
        String[] sortDatas = getResources().getStringArray(R.array.sort_viewpage_arrays);
        // Clears the old tabs first so a rebuild replaces them instead of adding three more.
        mTabStrip.removeAllTabs();
        mTabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), mTabStrip, mViewPager,
                getResources().getColor(R.color.page_strip_default));
        mTabsAdapter.addTab(sortDatas[0], "popularlest", SortFragment.class,
                getBundle(1));
        mTabsAdapter.addTab(sortDatas[1], "lastest", SortFragment.class,
                getBundle(2));
        mTabsAdapter.addTab(sortDatas[2], "nearlest", SortFragment.class,
                getBundle(3));
        // Starts on the third tab (sortType 3) by default, or on the first tab (sortType 1) when a
        // color is set. The starting tab's title is then colored as selected by hand, because the
        // page-change listener is only attached afterwards.
        int pos = 2;
        if (!StringUtils.isEmpty(colorId)) {
            pos = 0;
        }
        mViewPager.setCurrentItem(pos);
        TextView tv = (TextView) mTabStrip.getTabsLayout().getChildAt(pos).findViewById(R.id.tab_title);
        tv.setTextColor(getResources().getColor(R.color.bg_system));

        // On each page change, colors the selected tab's title with bg_system and every other tab
        // title with the default strip color.
        mTabStrip.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeListener() {
            @Override
            public void onChanged(int position) {
                hideWaitDialog();
                int totalViews = mTabStrip.getTabsLayout().getChildCount();
                for (int i = 0; i < totalViews; i++) {
                    if (i == position) {
                        TextView tView = (TextView) mTabStrip.getTabsLayout().getChildAt(i).findViewById(R.id.tab_title);
                        tView.setTextColor(getResources().getColor(R.color.bg_system));
                    } else {
                        TextView tView = (TextView)mTabStrip.getTabsLayout().getChildAt(i).findViewById(R.id.tab_title);
                        tView.setTextColor(getResources().getColor(R.color.page_strip_default));
                    }

                }
            }
        });
    }

    @Override
    public void onTabReselect() {
        try {
            int currentItem = mViewPager.getCurrentItem();
            Fragment f = mTabsAdapter.getFragment(currentItem);
            if (f != null && f instanceof TabReselectListener) {
                ((TabReselectListener) f).onTabReselect();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the radio button whose tag is currently shown; it starts at 0, matching the first
     * radio.
     */
    int checkedRadio = 0;
}
