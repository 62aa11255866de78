/*
 * Binds the activity's swipe-refresh layout and list view to its fields. inject looks each one up
 * by id (the list under rv_only), casts it and fails if it is absent. reset sets both fields back
 * to null.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class ConsultNoticeActivity$$ViewInjector<T extends ConsultNoticeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.sr_refresh = finder.castView(finder.findRequiredView(source, R.id.sr_refresh, "field 'sr_refresh'"), R.id.sr_refresh, "field 'sr_refresh'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_only, "field 'recyclerView'"), R.id.rv_only, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.sr_refresh = null;
    target.recyclerView = null;
  }
}
