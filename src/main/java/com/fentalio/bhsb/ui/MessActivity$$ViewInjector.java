/*
 * ButterKnife binder for MessActivity: inject looks up the empty-state view and the
 * pull-to-refresh list by resource id and assigns them to the activity's fields, and reset sets
 * both fields back to null.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class MessActivity$$ViewInjector<T extends MessActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list field is bound to the view with id fl_detail_content.
    view = finder.findRequiredView(source, R.id.fl_detail_content, "field 'prlv_list'");
    target.prlv_list = finder.castView(view, R.id.fl_detail_content, "field 'prlv_list'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override public void reset(T target) {
    target.prlv_list = null;
    target.emptyView = null;
  }
}
