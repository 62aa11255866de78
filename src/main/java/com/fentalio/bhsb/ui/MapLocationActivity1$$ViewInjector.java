/*
 * Binds the layout with id linearLayout1 into MapLocationActivity1's linearLayout1 field during
 * ButterKnife injection, where a missing view makes injection fail, and sets the field back to
 * null on reset.
 */
package com.fentalio.bhsb.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class MapLocationActivity1$$ViewInjector<T extends MapLocationActivity1> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1'");
    target.linearLayout1 = finder.castView(view, R.id.linearLayout1, "field 'linearLayout1'");
  }

  @Override public void reset(T target) {
    target.linearLayout1 = null;
  }
}
