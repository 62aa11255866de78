/*
 * Binds DesignerStarActivity's refresh layout and list to the views with ids sr_refresh and
 * rv_only. Each view must exist and is cast to its field's type.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class DesignerStarActivity$$ViewInjector<T extends DesignerStarActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sr_refresh, "field 'sr_refresh'");
    target.sr_refresh = finder.castView(view, R.id.sr_refresh, "field 'sr_refresh'");
    view = finder.findRequiredView(source, R.id.rv_only, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_only, "field 'recyclerView'");
  }

  /**
   * Clears both bound fields so the target no longer holds those views.
   */
  @Override public void reset(T target) {
    target.sr_refresh = null;
    target.recyclerView = null;
  }
}
