/*
 * Binds the order list and its empty-state view from the layout onto the activity's fields,
 * failing at once if either view is missing.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class MyOrderActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.MyOrderActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prlv_list, "field 'prlv_list'");
    target.prlv_list = finder.castView(view, R.id.prlv_list, "field 'prlv_list'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyView'");
    // emptyView is typed as a plain View, so it is assigned without a cast.
    target.emptyView = view;
  }

  @Override public void reset(T target) {
    target.prlv_list = null;
    target.emptyView = null;
  }
}
