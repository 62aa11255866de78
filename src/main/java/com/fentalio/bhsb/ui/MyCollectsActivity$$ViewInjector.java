/*
 * Binds the collects screen's tab strip and view pager from the layout onto the activity's fields.
 * The finder lookup is required, so a missing view fails here rather than later.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class MyCollectsActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.MyCollectsActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_tabstrip, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.pager_tabstrip, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
  }

  /**
   * Clears both fields so the activity holds no views after unbinding.
   */
  @Override public void reset(T target) {
    target.tabs = null;
    target.viewPager = null;
  }
}
