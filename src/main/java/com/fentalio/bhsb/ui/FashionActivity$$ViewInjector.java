/*
 * Binds the two views FashionActivity uses by looking each up by id in the given source and
 * casting it into the target's field. reset sets both fields back to null, so the activity no
 * longer holds the views.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class FashionActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.FashionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id rather than leaving the field null, and the quoted
    // description names the field in that error.
    view = finder.findRequiredView(source, R.id.sr_refresh, "field 'sr_refresh'");
    target.sr_refresh = finder.castView(view, R.id.sr_refresh, "field 'sr_refresh'");
    view = finder.findRequiredView(source, R.id.rv_only, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_only, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.sr_refresh = null;
    target.recyclerView = null;
  }
}
