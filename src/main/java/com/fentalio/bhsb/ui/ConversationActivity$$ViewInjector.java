/*
 * Binds the conversation screen's return area, title text and reserve button to the activity's
 * fields by id, failing if any of them is absent; reset sets all three back to null.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class ConversationActivity$$ViewInjector<T extends ConversationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.ll_return = finder.castView(finder.findRequiredView(source, R.id.ll_return, "field 'll_return'"), R.id.ll_return, "field 'll_return'");
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.tv_yy = finder.castView(finder.findRequiredView(source, R.id.tv_yy, "field 'tv_yy'"), R.id.tv_yy, "field 'tv_yy'");
  }

  @Override public void reset(T target) {
    target.ll_return = null;
    target.tv_title = null;
    target.tv_yy = null;
  }
}
