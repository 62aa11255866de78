/*
 * Binds the six annotated view fields of BuyActivity to views in its layout, and clears them again
 * on reset. For each field, inject looks up the required view by its id in the source and casts it
 * to the field's declared type. The string passed with each lookup names the field, so a failed
 * lookup or cast can report which one.
 */
package com.fentalio.bhsb.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class BuyActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.BuyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field follows the same two steps: a required lookup by id, then a cast to the field
    // type. Adding a field to BuyActivity needs a matching pair here and a line in reset.
    view = finder.findRequiredView(source, R.id.ib_submit, "field 'ib_submit'");
    target.ib_submit = finder.castView(view, R.id.ib_submit, "field 'ib_submit'");
    view = finder.findRequiredView(source, R.id.ib_cancel, "field 'ib_cancel'");
    target.ib_cancel = finder.castView(view, R.id.ib_cancel, "field 'ib_cancel'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.rg_order_long, "field 'rg_order_long'");
    target.rg_order_long = finder.castView(view, R.id.rg_order_long, "field 'rg_order_long'");
    view = finder.findRequiredView(source, R.id.tv_expiredate, "field 'tv_expiredate'");
    target.tv_expiredate = finder.castView(view, R.id.tv_expiredate, "field 'tv_expiredate'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds its views.
   */
  @Override public void reset(T target) {
    target.ib_submit = null;
    target.ib_cancel = null;
    target.tv_username = null;
    target.tv_phone = null;
    target.rg_order_long = null;
    target.tv_expiredate = null;
  }
}
