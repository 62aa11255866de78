/*
 * Binds the view with id lv_list into MapLocationActivity's lv_list field during ButterKnife
 * injection, where a missing view makes injection fail, and sets the field back to null on reset.
 */
package com.fentalio.bhsb.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class MapLocationActivity$$ViewInjector<T extends MapLocationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
  }

  @Override public void reset(T target) {
    target.lv_list = null;
  }
}
