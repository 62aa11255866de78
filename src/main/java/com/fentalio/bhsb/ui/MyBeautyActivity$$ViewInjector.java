/*
 * Binds the five views of the beauty screen's layout into the activity's fields and clears them
 * again. inject looks each view up by resource id in the source, where ButterKnife's finder throws
 * if a required view is absent, then casts it to the field's type; reset drops every reference.
 */
package com.fentalio.bhsb.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MyBeautyActivity$$ViewInjector<T extends MyBeautyActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup and cast pair ties one id to one field; the quoted text only labels that field in
   * the error raised for a missing or wrongly typed view.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sr_refresh, "field 'sr_refresh'");
    target.sr_refresh = finder.castView(view, R.id.sr_refresh, "field 'sr_refresh'");
    view = finder.findRequiredView(source, R.id.rv_beauty, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_beauty, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rv_model, "field 'rv_model'");
    target.rv_model = finder.castView(view, R.id.rv_model, "field 'rv_model'");
    view = finder.findRequiredView(source, R.id.ib_add, "field 'ib_add'");
    target.ib_add = finder.castView(view, R.id.ib_add, "field 'ib_add'");
    view = finder.findRequiredView(source, R.id.tv_nomodel, "field 'tv_nomodel'");
    target.tv_nomodel = finder.castView(view, R.id.tv_nomodel, "field 'tv_nomodel'");
  }

  @Override public void reset(T target) {
    target.sr_refresh = null;
    target.recyclerView = null;
    target.rv_model = null;
    target.ib_add = null;
    target.tv_nomodel = null;
  }
}
