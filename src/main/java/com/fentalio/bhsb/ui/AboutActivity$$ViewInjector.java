/*
 * Binds the three views that AboutActivity uses. inject finds each view by id in the source, casts
 * it and stores it in the matching target field, failing when a required view is missing. reset
 * sets the same fields back to null.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class AboutActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.AboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.iv_beautycn, "field 'iv_beautycn'");
    target.iv_beautycn = finder.castView(view, R.id.iv_beautycn, "field 'iv_beautycn'");
    view = finder.findRequiredView(source, R.id.iv_fzone, "field 'iv_fzone'");
    target.iv_fzone = finder.castView(view, R.id.iv_fzone, "field 'iv_fzone'");
  }

  @Override public void reset(T target) {
    target.tv_version = null;
    target.iv_beautycn = null;
    target.iv_fzone = null;
  }
}
