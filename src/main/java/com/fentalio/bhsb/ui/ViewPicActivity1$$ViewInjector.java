/*
 * Binds the pager and the indicator row of a ViewPicActivity1 by id, failing when either view is
 * absent; reset nulls both fields again.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class ViewPicActivity1$$ViewInjector<T extends ViewPicActivity1> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    // The viewGroup id fills mGroup, the container that holds the page dots.
    view = finder.findRequiredView(source, R.id.viewGroup, "field 'mGroup'");
    target.mGroup = finder.castView(view, R.id.viewGroup, "field 'mGroup'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mGroup = null;
  }
}
