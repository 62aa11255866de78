/*
 * Binds MainActivity's ll_entries to the view with id ll_entries on inject and nulls it on reset;
 * findRequiredView requires that id in the layout.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.ll_entries = finder.castView(finder.findRequiredView(source, R.id.ll_entries, "field 'll_entries'"), R.id.ll_entries, "field 'll_entries'");
  }

  @Override
  public void reset(T target) {
    target.ll_entries = null;
  }
}
