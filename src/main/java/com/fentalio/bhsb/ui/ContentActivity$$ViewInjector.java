/*
 * Binds the activity's tv_content text view by id and fails if it is absent; reset sets the field
 * back to null.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class ContentActivity$$ViewInjector<T extends ContentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tv_content = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
  }

  @Override public void reset(T target) {
    target.tv_content = null;
  }
}
