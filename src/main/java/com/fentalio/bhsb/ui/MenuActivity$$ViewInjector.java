/*
 * Looks up three required views for MenuActivity during ButterKnife injection: the tab strip
 * container, the sliding tab strip and the view pager. It casts each to its field type and assigns
 * it, and reset nulls all three fields.
 */
package com.fentalio.bhsb.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.widget.PagerSlidingTabStrip;

public class MenuActivity$$ViewInjector<T extends MenuActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_tabstrip, "field 'll_tabstrip'");
    target.ll_tabstrip = finder.castView(view, R.id.ll_tabstrip, "field 'll_tabstrip'");
    // The field name differs from the id, so the view with id pager_tabstrip fills mTabStrip.
    view = finder.findRequiredView(source, R.id.pager_tabstrip, "field 'mTabStrip'");
    target.mTabStrip = finder.castView(view, R.id.pager_tabstrip, "field 'mTabStrip'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.ll_tabstrip = null;
    target.mTabStrip = null;
    target.mViewPager = null;
  }
}
