/*
 * Binds FeedbackActivity's list, text input and send button fields to their layout views when
 * ButterKnife.inject runs, and clears those fields again on reset.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class FeedbackActivity$$ViewInjector<T extends FeedbackActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout lacking one of these ids fails injection rather than
    // leaving the field null.
    target.listView = finder.castView(finder.findRequiredView(source, R.id.list_feedback, "field 'listView'"), R.id.list_feedback, "field 'listView'");
    target.commentDetail = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'commentDetail'"), R.id.et_content, "field 'commentDetail'");
    target.btn_send = finder.castView(finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'"), R.id.btn_send, "field 'btn_send'");
  }

  @Override
  public void reset(T target) {
    target.listView = null;
    target.commentDetail = null;
    target.btn_send = null;
  }
}
