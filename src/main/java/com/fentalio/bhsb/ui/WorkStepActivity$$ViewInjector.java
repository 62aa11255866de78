/*
 * Binds WorkStepActivity's step list and empty-content text to their layout views by id, with each
 * lookup required, and sets both fields back to null on reset.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class WorkStepActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.WorkStepActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_work_step, "field 'lv_work_step'");
    target.lv_work_step = finder.castView(view, R.id.lv_work_step, "field 'lv_work_step'");
    view = finder.findRequiredView(source, R.id.tv_empty_content, "field 'tv_empty_content'");
    target.tv_empty_content = finder.castView(view, R.id.tv_empty_content, "field 'tv_empty_content'");
  }

  /**
   * Clears the same two fields that inject fills.
   */
  @Override public void reset(T target) {
    target.lv_work_step = null;
    target.tv_empty_content = null;
  }
}
