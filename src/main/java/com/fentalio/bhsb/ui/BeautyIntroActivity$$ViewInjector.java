/*
 * Binds the three views this activity needs, using ButterKnife's injector interface. inject looks
 * up each view by its id in the source, casts it to the field's type, and stores it on the target.
 * ButterKnife's findRequiredView throws when an id is absent. reset clears the same three fields.
 */
package com.fentalio.bhsb.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class BeautyIntroActivity$$ViewInjector<T extends BeautyIntroActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sr_refresh, "field 'sr_refresh'");
    target.sr_refresh = finder.castView(view, R.id.sr_refresh, "field 'sr_refresh'");
    view = finder.findRequiredView(source, R.id.rv_only, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_only, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.b_submit, "field 'b_submit'");
    target.b_submit = finder.castView(view, R.id.b_submit, "field 'b_submit'");
  }

  /**
   * Nulls every field that inject set, so the target no longer holds the views after unbinding.
   */
  @Override public void reset(T target) {
    target.sr_refresh = null;
    target.recyclerView = null;
    target.b_submit = null;
  }
}
