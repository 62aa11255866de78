/*
 * Fills the six view fields of a PayActivity from a layout source. inject looks each view up by
 * resource id through the Finder, casts it to the field's declared type and assigns it. reset sets
 * the same six fields back to null.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class PayActivity$$ViewInjector<T extends PayActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails here and names the field
   * in the message; PayActivity must therefore run this only after its layout is set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.tv_order_long, "field 'tv_order_long'");
    target.tv_order_long = finder.castView(view, R.id.tv_order_long, "field 'tv_order_long'");
    view = finder.findRequiredView(source, R.id.rg_order_long, "field 'rg_order_long'");
    target.rg_order_long = finder.castView(view, R.id.rg_order_long, "field 'rg_order_long'");
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tv_order_date'");
    target.tv_order_date = finder.castView(view, R.id.tv_order_date, "field 'tv_order_date'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
    target.tv_order_price = finder.castView(view, R.id.tv_order_price, "field 'tv_order_price'");
    view = finder.findRequiredView(source, R.id.ll_pay_alipay, "field 'll_pay_alipay'");
    target.ll_pay_alipay = finder.castView(view, R.id.ll_pay_alipay, "field 'll_pay_alipay'");
  }

  /**
   * Clears exactly the fields inject assigned, so the activity keeps no view references
   * afterwards.
   */
  @Override public void reset(T target) {
    target.tv_order_num = null;
    target.tv_order_long = null;
    target.rg_order_long = null;
    target.tv_order_date = null;
    target.tv_order_price = null;
    target.ll_pay_alipay = null;
  }
}
