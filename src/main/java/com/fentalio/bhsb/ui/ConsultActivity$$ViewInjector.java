/*
 * Connects ConsultActivity's view fields to its inflated layout. inject looks up each of the six
 * ids in source through the Finder and casts the found view into the matching field, and reset
 * nulls the same six fields so the target no longer holds the views.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class ConsultActivity$$ViewInjector<T extends ConsultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id goes through findRequiredView, so a layout that lacks any of them fails here
    // instead of leaving a null field; the quoted text names that field in the failure.
    view = finder.findRequiredView(source, R.id.sr_refresh, "field 'sr_refresh'");
    target.sr_refresh = finder.castView(view, R.id.sr_refresh, "field 'sr_refresh'");
    view = finder.findRequiredView(source, R.id.rv_only, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_only, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_new, "field 'll_new'");
    target.ll_new = finder.castView(view, R.id.ll_new, "field 'll_new'");
    view = finder.findRequiredView(source, R.id.ll_gotop, "field 'll_gotop'");
    target.ll_gotop = finder.castView(view, R.id.ll_gotop, "field 'll_gotop'");
    view = finder.findRequiredView(source, R.id.rl_new, "field 'rl_new'");
    target.rl_new = finder.castView(view, R.id.rl_new, "field 'rl_new'");
    view = finder.findRequiredView(source, R.id.tv_newmess, "field 'tv_newmess'");
    target.tv_newmess = finder.castView(view, R.id.tv_newmess, "field 'tv_newmess'");
  }

  @Override public void reset(T target) {
    target.sr_refresh = null;
    target.recyclerView = null;
    target.ll_new = null;
    target.ll_gotop = null;
    target.rl_new = null;
    target.tv_newmess = null;
  }
}
