/*
 * Binds H5Activity's showWV field to its required web view when ButterKnife.inject runs, and nulls
 * it again on reset.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class H5Activity$$ViewInjector<T extends H5Activity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.showWV = finder.castView(finder.findRequiredView(source, R.id.showWV, "field 'showWV'"), R.id.showWV, "field 'showWV'");
  }

  @Override
  public void reset(T target) {
    target.showWV = null;
  }
}
