/*
 * Binds MapActivity's three route-mode TextViews by their layout ids when inject runs and sets all
 * three back to null in reset. Each lookup is required, so a missing view makes injection fail
 * instead of leaving a null field.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class MapActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.MapActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.tv_bywalk = finder.castView(finder.findRequiredView(source, R.id.tv_bywalk, "field 'tv_bywalk'"), R.id.tv_bywalk, "field 'tv_bywalk'");
    target.tv_bybus = finder.castView(finder.findRequiredView(source, R.id.tv_bybus, "field 'tv_bybus'"), R.id.tv_bybus, "field 'tv_bybus'");
    target.tv_bycar = finder.castView(finder.findRequiredView(source, R.id.tv_bycar, "field 'tv_bycar'"), R.id.tv_bycar, "field 'tv_bycar'");
  }

  @Override public void reset(T target) {
    target.tv_bywalk = null;
    target.tv_bybus = null;
    target.tv_bycar = null;
  }
}
